// Stand-in for the game's ServerLevel: a dimension's biome, surface and water by column, its villages and placed blocks.
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;

public class ServerLevel extends Level {
	private final BiomeSource biomeSource;
	private final int surfaceY;
	private final BiomeSource.Area water;
	private final List<BlockPos> villages;
	private final Map<BlockPos, String> blocks = new LinkedHashMap<>();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, BiomeSource biomeSource, int surfaceY, BiomeSource.Area water, List<BlockPos> villages) {
		super(server, dimension, false);
		this.biomeSource = biomeSource;
		this.surfaceY = surfaceY;
		this.water = water;
		this.villages = villages;
	}

	public long getSeed() {
		return getServer().getWorldData().worldGenOptions().seed();
	}

	public Holder<Biome> getBiome(BlockPos pos) {
		return biomeSource.getBiome(pos.getX(), pos.getZ());
	}

	public int getSurfaceY() {
		return surfaceY;
	}

	public boolean isWater(int x, int z) {
		return water.contains(x, z);
	}

	public List<BlockPos> getVillages() {
		return villages;
	}

	public void setBlock(BlockPos pos, String block) {
		blocks.put(pos, block);
	}

	public Map<BlockPos, String> getBlocks() {
		return blocks;
	}

	/**
	 * Only stores the spawn in the shared level data, which writes level.dat at once; the game
	 * also sends the new spawn to connected players.
	 */
	public void setDefaultSpawnPos(BlockPos pos, float angle) {
		getLevelData().setSpawn(pos, angle);
	}

	public BlockPos getSharedSpawnPos() {
		return getLevelData().getSpawnPos();
	}
}
