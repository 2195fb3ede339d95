// Stand-in for the shared library's VillageSpawnFunctions: the spawn spot of the nearest village.
package com.natamus.collective_common_forge.functions;

import java.util.Comparator;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class VillageSpawnFunctions {
	// Null when the level has no village.
	public static BlockPos getVillageSpawnPos(ServerLevel level, BlockPos centre) {
		return level.getVillages().stream().min(Comparator.comparingLong(village -> distanceSquared(village, centre))).orElse(null);
	}

	// The nearest village in the biome at pos; null when that biome has none.
	public static BlockPos getVillageSpawnPosInSameBiome(ServerLevel level, BlockPos pos) {
		return level.getVillages().stream().filter(village -> level.getBiome(village).equals(level.getBiome(pos))).min(Comparator.comparingLong(village -> distanceSquared(village, pos))).orElse(null);
	}

	private static long distanceSquared(BlockPos a, BlockPos b) {
		long dx = a.getX() - b.getX();
		long dz = a.getZ() - b.getZ();
		return dx * dx + dz * dz;
	}
}
