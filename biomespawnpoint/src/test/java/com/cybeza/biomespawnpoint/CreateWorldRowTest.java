/*
 * Tests the Spawn Biomes row the mod adds to the Create World screen. The row exists only when the
 * mod loader reports a client side, and the pick is held until the world is created.
 * TestGame.create then saves the pick in the world's own spawnbiomes.txt and searches from it,
 * unless the config changed in between.
 */
package com.cybeza.biomespawnpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybeza.biomespawnpoint_common_forge.config.ConfigHandler;
import com.natamus.collective_common_forge.services.Services;
import com.natamus.collective_common_forge.worldcreation.WorldCreationRows;
import java.io.File;
import java.nio.file.Files;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class CreateWorldRowTest {
	@Test
	void aPickOnTheCreateWorldScreenIsSavedWithTheWorldAndDecidesItsSpawn() throws Exception {
		TestGame.configure("");
		TestGame.newWorld(false);
		// With the client flag off, no row is added.
		assertTrue(WorldCreationRows.rows.isEmpty());

		Services.MODLOADER.clientSide = true;
		MinecraftServer server = TestGame.newWorld(false);
		WorldCreationRows.ButtonRow row = WorldCreationRows.rows.get(0);
		assertEquals("Spawn Biomes", row.label().getString());
		// Before any pick the tooltip reads None.
		assertEquals("None", row.tooltip().get().getString());

		pick(row, "minecraft:desert:3, #minecraft:is_forest:0");
		// The count includes the entry weighted 0. In the tooltip a plain id is shown by name,
		// while a tag is shown as typed.
		assertEquals("2", row.countText().get().getString());
		assertEquals("Desert: 3\n#minecraft:is_forest: 0", row.tooltip().get().getString());

		TestGame.create(server);
		// The saved text keeps the picked entries exactly as typed, spaces included.
		assertEquals("minecraft:desert:3, #minecraft:is_forest:0", Files.readString(worldSpawnBiomesFile(server).toPath()).strip());
		assertEquals(new BlockPos(1216, 64, 0), server.overworld().getSharedSpawnPos());
	}

	@Test
	void aConfigChangeAfterThePickDropsIt() throws Exception {
		TestGame.configure("");
		Services.MODLOADER.clientSide = true;
		MinecraftServer server = TestGame.newWorld(false);
		pick(WorldCreationRows.rows.get(0), "minecraft:desert");
		// Changing the config after the pick makes create discard it, so no world file is written
		// and the spawn comes from the beach search.
		ConfigHandler.spawnBiomes = "minecraft:beach";

		TestGame.create(server);
		assertFalse(worldSpawnBiomesFile(server).exists());
		assertEquals(new BlockPos(0, 64, -3104), server.overworld().getSharedSpawnPos());
	}

	/**
	 * Clicking the row opens a picker, and the given text is saved through it.
	 */
	private static void pick(WorldCreationRows.ButtonRow row, String spawnBiomes) {
		row.onClick().accept(new CreateWorldScreen());
		WorldCreationRows.openPicker.onSave().accept(spawnBiomes);
	}

	private static File worldSpawnBiomesFile(MinecraftServer server) {
		return new File(server.getWorldFolder(), "data/biomespawnpoint/spawnbiomes.txt");
	}
}
