// Stand-in for the game's server. Its world is a fixed one (README, "The example's world"): three levels, the biome and
// dimension registries, the world options and folder, and the players.
package net.minecraft.server;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.ServerLevelData;

public class MinecraftServer {
	private final File worldFolder;
	private final ServerLevelData worldData;
	private final RegistryAccess registryAccess = new RegistryAccess();
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList(this);

	public MinecraftServer(File worldFolder, WorldOptions options) {
		this.worldFolder = worldFolder;
		this.worldData = new ServerLevelData(new File(worldFolder, "level.dat"), options);

		Registry<Biome> biomeRegistry = registryAccess.add(Registries.BIOME);
		Map<String, Holder<Biome>> biomes = new HashMap<>();
		// Unlike the game, which loads its biomes and their tags from data, the biomes here are
		// fixed and only is_forest is given as a tag.
		for (String biome : List.of("plains", "desert", "beach", "ocean", "cherry_grove", "mushroom_fields", "nether_wastes", "basalt_deltas", "the_end")) {
			biomes.put(biome, biomeRegistry.register(biome, new Biome()));
		}
		for (String biome : List.of("forest", "birch_forest")) {
			biomes.put(biome, biomeRegistry.register(biome, new Biome(), "is_forest"));
		}

		// The game's biome source draws on noise; here areas are tested in the order added, so x =
		// -1800, z = 10 is forest, z = -10 falls to birch_forest, and x = 1800, z = -3100 is
		// desert, not beach.
		BiomeSource overworld = new BiomeSource(biomes.get("plains"))
				.add(biomes.get("desert"), (x, z) -> 1200 <= x && x <= 2400)
				.add(biomes.get("forest"), (x, z) -> -2400 <= x && x <= -1200 && z >= 0)
				.add(biomes.get("birch_forest"), (x, z) -> -2400 <= x && x <= -1200)
				.add(biomes.get("beach"), (x, z) -> -3200 < z && z <= -3000)
				.add(biomes.get("ocean"), (x, z) -> z <= -3200)
				.add(biomes.get("cherry_grove"), (x, z) -> 9000 <= x && x <= 9200 && -100 <= z && z <= 100);
		// The ocean and the half of the beach nearer the centre are under water.
		BiomeSource.Area water = (x, z) -> overworld.getBiome(x, z) == biomes.get("ocean") || (overworld.getBiome(x, z) == biomes.get("beach") && z >= -3100);
		BiomeSource nether = new BiomeSource(biomes.get("nether_wastes")).add(biomes.get("basalt_deltas"), (x, z) -> x >= 800);

		Registry<LevelStem> levelStems = registryAccess.add(Registries.LEVEL_STEM);
		addLevel(levelStems, "overworld", overworld, 64, water, List.of(new BlockPos(1800, 64, 40), new BlockPos(300, 64, -200)));
		addLevel(levelStems, "the_nether", nether, 70, (x, z) -> false, List.of());
		addLevel(levelStems, "the_end", new BiomeSource(biomes.get("the_end")), 50, (x, z) -> false, List.of());
	}

	private void addLevel(Registry<LevelStem> levelStems, String name, BiomeSource biomeSource, int surfaceY, BiomeSource.Area water, List<BlockPos> villages) {
		levelStems.register(name, new LevelStem(new ChunkGenerator(biomeSource)));
		ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.tryParse(name));
		levels.put(dimension, new ServerLevel(this, dimension, biomeSource, surfaceY, water, villages));
	}

	public ServerLevel overworld() {
		return levels.get(Level.OVERWORLD);
	}

	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return levels.get(dimension);
	}

	public Collection<ServerLevel> getAllLevels() {
		return levels.values();
	}

	public RegistryAccess registryAccess() {
		return registryAccess;
	}

	public ServerLevelData getWorldData() {
		return worldData;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public File getWorldFolder() {
		return worldFolder;
	}
}
