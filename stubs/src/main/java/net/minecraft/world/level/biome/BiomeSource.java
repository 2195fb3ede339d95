// Stand-in for the game's BiomeSource: a dimension's biome at each column, from areas in order (the first that holds the column wins) and a fallback.
package net.minecraft.world.level.biome;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;

public class BiomeSource {
	public interface Area {
		boolean contains(int x, int z);
	}

	private final Holder<Biome> fallback;
	private final Map<Area, Holder<Biome>> areas = new LinkedHashMap<>();

	public BiomeSource(Holder<Biome> fallback) {
		this.fallback = fallback;
	}

	public BiomeSource add(Holder<Biome> biome, Area area) {
		areas.put(area, biome);
		return this;
	}

	public Holder<Biome> getBiome(int x, int z) {
		for (Map.Entry<Area, Holder<Biome>> area : areas.entrySet()) {
			if (area.getKey().contains(x, z)) {
				return area.getValue();
			}
		}
		return fallback;
	}

	public Set<Holder<Biome>> possibleBiomes() {
		Set<Holder<Biome>> biomes = new LinkedHashSet<>(areas.values());
		biomes.add(fallback);
		return biomes;
	}
}
