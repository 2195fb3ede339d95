/*
 * Tests how a new world's spawn is chosen. Util.pickSpawnBiome draws one entry by weight, and
 * Util.findSpawnPos searches out from a centre for a column in that biome. TestGame.create shows
 * the result through the creation event. When nothing is found the game places the spawn, and a
 * loaded Village Spawn Point may move it unless that mod is switched off.
 */
package com.cybeza.biomespawnpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybeza.biomespawnpoint_common_forge.config.ConfigHandler;
import com.cybeza.biomespawnpoint_common_forge.util.Util;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;

class NewWorldTest {
	@Test
	void aNewWorldSpawnsInsideTheConfiguredBiomeWithItsBonusChest() throws Exception {
		TestGame.configure("spawnBiomes=minecraft:desert");
		MinecraftServer server = TestGame.newWorld(true);

		// true means the mod cancelled the event and placed the spawn itself, with the chest one
		// block east at x 1217.
		assertTrue(TestGame.create(server));
		assertEquals(new BlockPos(1216, 64, 0), server.overworld().getSharedSpawnPos());
		assertEquals(Map.of(new BlockPos(1217, 64, 0), "minecraft:chest"), server.overworld().getBlocks());
	}

	@Test
	void thePickFollowsTheWeightsAndTheSeedAndSkipsWhatCantBePicked() {
		TestGame.configure("");
		MinecraftServer server = TestGame.newWorld(false);
		// Weight 0 and a biome this world cannot pick are never chosen. With forest weighted 3 and
		// plains unweighted, roughly 300 and 100 of the 400 draws are expected.
		String spawnBiomes = "minecraft:desert:0, minecraft:mushroom_fields:9, minecraft:forest:3, minecraft:plains";

		Map<String, Integer> picks = new HashMap<>();
		for (long seed = 0; seed < 400; seed++) {
			String biome = Util.pickSpawnBiome(server.registryAccess(), spawnBiomes, new Random(seed));
			// The same seed must give the same pick.
			assertEquals(biome, Util.pickSpawnBiome(server.registryAccess(), spawnBiomes, new Random(seed)));
			picks.merge(biome, 1, Integer::sum);
		}
		assertEquals(2, picks.size());
		assertTrue(picks.get("minecraft:forest") > 250 && picks.get("minecraft:plains") > 50);
		// When no entry can be picked, no biome id comes back.
		assertEquals("", Util.pickSpawnBiome(server.registryAccess(), "minecraft:desert:0,minecraft:mushroom_fields", new Random(0)));
	}

	@Test
	void theSearchPrefersColumnsInsideTheBiomeAndOnLandAndFallsBack() {
		TestGame.configure("");
		ServerLevel overworld = TestGame.newWorld(false).overworld();
		BlockPos centre = new BlockPos(0, 0, 0);

		assertEquals(new BlockPos(1216, 64, 0), Util.findSpawnPos(overworld, "minecraft:desert", centre));
		assertEquals(new BlockPos(-1216, 64, 0), Util.findSpawnPos(overworld, "#minecraft:is_forest", centre));
		// With land preferred, the beach result lies 80 blocks further out than the -3024 found
		// when land is not preferred.
		assertEquals(new BlockPos(0, 64, -3104), Util.findSpawnPos(overworld, "minecraft:beach", centre));
		ConfigHandler.preferSpawningOnLand = false;
		assertEquals(new BlockPos(0, 64, -3024), Util.findSpawnPos(overworld, "minecraft:beach", centre));
		// The beach is 200 blocks wide, so nothing lies 128 inside it: its edge is used.
		ConfigHandler.minimumDistanceFromBiomeEdge = 128;
		assertEquals(new BlockPos(0, 64, -3008), Util.findSpawnPos(overworld, "minecraft:beach", centre));
		// The desert is wide enough, so raising the edge distance from 16 to 128 moves its result
		// 112 blocks further in, from 1216 to 1328.
		assertEquals(new BlockPos(1328, 64, 0), Util.findSpawnPos(overworld, "minecraft:desert", centre));
	}

	@Test
	void withNoBiomeFoundTheGamePlacesTheSpawnAndItsChest() throws Exception {
		TestGame.configure("spawnBiomes=minecraft:cherry_grove");
		MinecraftServer server = TestGame.newWorld(true);

		// This world has no cherry grove, so the event stays uncancelled and TestGame.create puts
		// the chest at 1 64 0 beside the game's spawn.
		assertFalse(TestGame.create(server));
		assertEquals(new BlockPos(0, 64, 0), server.overworld().getSharedSpawnPos());
		assertEquals(Map.of(new BlockPos(1, 64, 0), "minecraft:chest"), server.overworld().getBlocks());
	}

	@Test
	void villageSpawnPointMovesTheSpawnIntoAVillageUnlessItIsOff() throws Exception {
		// Village Spawn Point moves the spawn into a village both after a desert spawn and after a
		// failed search.
		assertEquals(new BlockPos(1800, 64, 40), createWithVillages("spawnBiomes=minecraft:desert", null));
		assertEquals(new BlockPos(300, 64, -200), createWithVillages("spawnBiomes=minecraft:cherry_grove", null));
		// The off switch works whether it is written to the villagespawnpoint file or the
		// modtoggles file.
		assertEquals(new BlockPos(1216, 64, 0), createWithVillages("spawnBiomes=minecraft:desert", "villagespawnpoint"));
		assertEquals(new BlockPos(1216, 64, 0), createWithVillages("spawnBiomes=minecraft:desert", "modtoggles"));
	}

	// With Village Spawn Point loaded; offIn names the config file that turns it off, if any.
	private static BlockPos createWithVillages(String config, String offIn) throws Exception {
		TestGame.configure(config, "villagespawnpoint");
		if (offIn != null) {
			TestGame.writeConfig(offIn, "spawnInVillage=false\nvillagespawnpoint=false\n");
		}
		MinecraftServer server = TestGame.newWorld(false);
		TestGame.create(server);
		return server.overworld().getSharedSpawnPos();
	}
}
