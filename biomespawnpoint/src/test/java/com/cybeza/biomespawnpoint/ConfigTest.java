/*
 * Checks how the properties file reaches ConfigHandler when TestGame.newWorld constructs the mod.
 * Values read from the file are clamped and written back. An older spawnbiomes.txt list is
 * migrated only into an empty config. The Mod Menu screen lists each entry with its value.
 */
package com.cybeza.biomespawnpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybeza.biomespawnpoint.fabric.config.IntegrateModMenu;
import com.cybeza.biomespawnpoint_common_forge.config.ConfigHandler;
import com.natamus.collective_common_forge.config.DuskConfig;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;

class ConfigTest {
	@Test
	void theFilesValuesAreUsedAndKeptWithinTheirBounds() throws Exception {
		// Two values are out of range on purpose: the radius of 99999 is cut to 30000 and the edge
		// distance of -5 is raised to 0.
		TestGame.configure("spawnBiomes=minecraft:desert\nbiomeSearchRadius=99999\nminimumDistanceFromBiomeEdge=-5\npreferSpawningOnLand=false\n");
		TestGame.newWorld(false);

		assertEquals("minecraft:desert", ConfigHandler.spawnBiomes);
		assertEquals(30000, ConfigHandler.biomeSearchRadius);
		assertEquals(0, ConfigHandler.minimumDistanceFromBiomeEdge);
		assertFalse(ConfigHandler.preferSpawningOnLand);
		// The clamped radius is also saved back to the file.
		assertTrue(Files.readString(new File(TestGame.CONFIG, "biomespawnpoint.properties").toPath()).contains("\nbiomeSearchRadius=30000\n"));
	}

	@Test
	void theOldSpawnBiomesFileMovesIntoABlankConfigOnly() {
		File oldFile = new File(TestGame.CONFIG, "biomespawnpoint/spawnbiomes.txt");
		File movedFile = new File(TestGame.CONFIG, "biomespawnpoint/spawnbiomes_old.txt");
		// The old list mixes a comment line, a negated entry, an entry without a namespace and a
		// duplicate. Only desert and forest:2 survive, once each, in first-seen order.
		String oldList = "// minecraft:beach\nminecraft:desert, !minecraft:plains, forest\nminecraft:forest:2, minecraft:desert\n";

		TestGame.configure("");
		TestGame.write(oldFile, oldList);
		TestGame.newWorld(false);
		assertEquals("minecraft:desert,minecraft:forest:2", ConfigHandler.spawnBiomes);
		assertFalse(oldFile.exists());
		// After migration the old file is renamed to spawnbiomes_old.txt.
		assertTrue(movedFile.isFile());

		TestGame.configure("spawnBiomes=minecraft:beach");
		TestGame.write(oldFile, oldList);
		TestGame.newWorld(false);
		// With spawnBiomes already set, the old entries are not taken.
		assertEquals("minecraft:beach", ConfigHandler.spawnBiomes);
		// Configure wiped the folder, so this renamed file comes from the second run: the old file
		// is still moved aside even though its entries were ignored.
		assertTrue(movedFile.isFile());
	}

	@Test
	void modMenuOpensTheConfigScreenWithEachEntry() {
		TestGame.configure("spawnBiomes=minecraft:desert:2\npreferSpawningOnLand=false");
		TestGame.newWorld(false);

		Screen screen = new IntegrateModMenu().getModConfigScreenFactory().create(new Screen(Component.literal("Mods")));
		assertEquals("Biome Spawn Point", screen.getTitle().getString());
		List<String> entries = ((DuskConfig.DuskConfigScreen) screen).lines.stream().map(line -> line[0] + "=" + line[1]).toList();
		// Entries keep a fixed order, and the two keys missing from the file show the values
		// configure set, 6400 and 16.
		assertEquals(List.of("spawnBiomes=minecraft:desert:2", "biomeSearchRadius=6400", "minimumDistanceFromBiomeEdge=16", "preferSpawningOnLand=false"), entries);
	}
}
