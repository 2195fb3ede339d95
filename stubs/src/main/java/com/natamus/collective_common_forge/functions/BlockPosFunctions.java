// Stand-in for the shared library's BlockPosFunctions: finds the nearest column of a biome, checking every 16 blocks.
package com.natamus.collective_common_forge.functions;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

public class BlockPosFunctions {
	private static final int STEP = 16;

	/**
	 * The nearest column within the radius whose biome is the id or in the #tag, at the surface; null when there is none.
	 * A column at least minimumDistanceFromEdge inside the biome comes first and, with preferLand, one not under water;
	 * land outranks the edge distance.
	 */
	public static BlockPos getNearbyBiome(ServerLevel level, BlockPos centre, String biome, int radius, int minimumDistanceFromEdge, boolean preferLand) {
		Predicate<Holder<Biome>> matches = biome.startsWith("#") ? holder -> holder.is(TagKey.create(Registries.BIOME, ResourceLocation.tryParse(biome.substring(1)))) : holder -> holder.is(ResourceLocation.tryParse(biome));
		BlockPos[] best = new BlockPos[4];
		long[] bestDistance = {Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE};
		int d = minimumDistanceFromEdge;
		for (int dx = -radius; dx <= radius; dx += STEP) {
			for (int dz = -radius; dz <= radius; dz += STEP) {
				int x = centre.getX() + dx;
				int z = centre.getZ() + dz;
				if (!matches.test(biomeAt(level, x, z))) {
					continue;
				}
				boolean inside = matches.test(biomeAt(level, x - d, z)) && matches.test(biomeAt(level, x + d, z)) && matches.test(biomeAt(level, x, z - d)) && matches.test(biomeAt(level, x, z + d));
				boolean land = !preferLand || !level.isWater(x, z);
				int rank = (land ? 0 : 2) + (inside ? 0 : 1);
				long distance = (long) dx * dx + (long) dz * dz;
				if (distance < bestDistance[rank]) {
					bestDistance[rank] = distance;
					best[rank] = new BlockPos(x, level.getSurfaceY(), z);
				}
			}
		}
		for (BlockPos pos : best) {
			if (pos != null) {
				return pos;
			}
		}
		return null;
	}

	private static Holder<Biome> biomeAt(ServerLevel level, int x, int z) {
		return level.getBiome(new BlockPos(x, 0, z));
	}
}
