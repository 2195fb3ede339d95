/*
 * Drives the mod's biome-list commands through TestGame. Each test writes a config, builds a world
 * and starts it so the commands get registered. It then runs commands at a chosen permission level
 * and checks the replies, the properties file, the world's own list file and the spawn. The tests
 * need TestGame.start to have filled TestGame.dispatcher, and configure to have wiped the shared
 * CONFIG folder before each world.
 */
package com.cybeza.biomespawnpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybeza.biomespawnpoint_common_forge.config.ConfigHandler;
import com.cybeza.biomespawnpoint_common_forge.util.Util;
import com.natamus.collective_common_forge.data.GlobalVariables;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class CommandTest {
	private static final File CONFIG_FILE = new File(TestGame.CONFIG, "biomespawnpoint.properties");

	@Test
	void enableAndDisableChangeTheSavedListAndSuggestWhatTheyCan() throws Exception {
		MinecraftServer server = startedWorld("spawnBiomes=minecraft:plains:2");

		// The bsp alias acts like biomespawnpoint. Enabling appends the new entry after the
		// existing ones, and the reply lists plains with its weight of 2.
		assertEquals(List.of("Added minecraft:desert to the spawn biomes:", " minecraft:plains:2", " minecraft:desert"), TestGame.run(server, "bsp enable minecraft:desert", 2));
		TestGame.run(server, "biomespawnpoint enable #minecraft:is_forest", 2);
		// Each enable is written straight to the properties file, so the line holds all three
		// entries in order, with the tag entry kept as typed.
		assertTrue(Files.readString(CONFIG_FILE.toPath()).contains("\nspawnBiomes=minecraft:plains:2,minecraft:desert,#minecraft:is_forest\n"));

		// Disable suggests only entries already in the list, shown without their weights, rather
		// than every biome.
		assertEquals(List.of("#minecraft:is_forest", "minecraft:plains", "minecraft:desert"), suggest(server, "bsp disable "));
		// The typed b is matched against the part after the namespace, so minecraft:beach
		// qualifies.
		assertEquals(List.of("minecraft:beach", "minecraft:basalt_deltas", "minecraft:birch_forest"), suggest(server, "bsp enable b"));
		// Removing plains also drops its weight, and the reply lists what remains.
		assertEquals(List.of("Removed minecraft:plains from the spawn biomes:", " minecraft:desert", " #minecraft:is_forest"), TestGame.run(server, "bsp disable minecraft:plains", 2));
	}

	@Test
	void refusedChangesWriteNothing() {
		MinecraftServer server = startedWorld("spawnBiomes=minecraft:desert");
		// The file is deleted after the world starts, so the final exists check proves that none
		// of the refused commands below rewrote it.
		CONFIG_FILE.delete();

		assertEquals(List.of("minecraft:desert is already a spawn biome."), TestGame.run(server, "bsp enable minecraft:desert", 2));
		assertEquals(List.of("minecraft:plains is not a spawn biome."), TestGame.run(server, "bsp disable minecraft:plains", 2));
		assertEquals(List.of("Unknown biome: minecraft:nowhere"), TestGame.run(server, "bsp enable minecraft:nowhere", 2));
		assertEquals(List.of("Unknown biome: #minecraft:nothing"), TestGame.run(server, "bsp enable #minecraft:nothing", 2));
		// An id without a namespace fails argument parsing. It therefore comes back as a syntax
		// error rather than the command's own Unknown biome reply.
		assertEquals(List.of("error: Unknown biome: Desert"), TestGame.run(server, "bsp enable Desert", 2));
		// At permission level 1 the bsp node cannot be used, so the dispatcher stops before
		// enable.
		assertEquals(List.of("error: Unknown or incomplete command: bsp"), TestGame.run(server, "bsp enable minecraft:beach", 1));
		assertFalse(CONFIG_FILE.exists());
	}

	@Test
	void aWorldWithItsOwnListKeepsChangesThere() throws Exception {
		MinecraftServer server = startedWorld("spawnBiomes=minecraft:desert");
		// A list file inside the world folder takes precedence, so the change is saved there and
		// the global config value stays untouched.
		File worldFile = new File(server.getWorldFolder(), "data/biomespawnpoint/spawnbiomes.txt");
		TestGame.write(worldFile, "minecraft:beach\n");

		TestGame.run(server, "bsp enable minecraft:forest", 2);
		assertEquals("minecraft:beach,minecraft:forest", Files.readString(worldFile.toPath()).strip());
		assertEquals("minecraft:desert", ConfigHandler.spawnBiomes);
	}

	@Test
	void repickAndResetMoveTheSpawnIntoASpawnBiome() {
		MinecraftServer server = startedWorld("spawnBiomes=minecraft:desert");
		// Seeding the shared random with 3 makes repick's choice repeatable.
		GlobalVariables.random = new Random(3);

		List<String> repicked = TestGame.run(server, "bsp repick", 2);
		// The middle reply line holds the position and is left out of this check.
		assertEquals(List.of("Moved the world spawn.", " Biome: minecraft:desert"), List.of(repicked.get(0), repicked.get(2)));
		assertTrue(server.overworld().getBiome(server.overworld().getSharedSpawnPos()).is(ResourceLocation.tryParse("minecraft:desert")));
		// Reset searches again from the configured list and lands on the desert position this
		// world gives, 1216 64 0.
		assertEquals(" Position: 1216 64 0", TestGame.run(server, "bsp reset", 2).get(1));

		// Setting the field directly, without touching the file, is enough for the next reset to
		// look for a biome this world lacks.
		ConfigHandler.spawnBiomes = "minecraft:cherry_grove";
		assertEquals(List.of("No spawn point was found in a spawn biome."), TestGame.run(server, "bsp reset", 2));
		// A failed reset leaves the previous spawn where it was.
		assertEquals(new BlockPos(1216, 64, 0), server.overworld().getSharedSpawnPos());
	}

	@Test
	void settingABiomeDropsEachOfItsEntriesAndWeights() {
		// Desert appears twice, once with weight 3, and there are spaces after commas.
		String spawnBiomes = "minecraft:desert:3, minecraft:plains,minecraft:desert";
		// Enabling an entry that already exists drops every copy and its weight, then appends one
		// plain entry at the end.
		assertEquals("minecraft:plains,minecraft:desert", Util.setSpawnBiomeEnabled(spawnBiomes, "minecraft:desert", true));
		assertEquals("minecraft:plains", Util.setSpawnBiomeEnabled(spawnBiomes, "minecraft:desert", false));
	}

	/**
	 * Writes the config, builds a world without a bonus chest and starts it, so commands are
	 * registered before a test runs any.
	 */
	private static MinecraftServer startedWorld(String config) {
		TestGame.configure(config);
		MinecraftServer server = TestGame.newWorld(false);
		TestGame.start(server);
		return server;
	}

	/**
	 * Asks the dispatcher for completions at permission level 2 and waits on the future for the
	 * list.
	 */
	private static List<String> suggest(MinecraftServer server, String partial) throws Exception {
		return TestGame.dispatcher.getCompletionSuggestions(partial, new CommandSourceStack(server, 2)).join().getList();
	}
}
