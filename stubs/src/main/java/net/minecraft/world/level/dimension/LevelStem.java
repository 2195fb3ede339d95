// Stand-in for the game's LevelStem: a dimension's definition in the dimension registry.
package net.minecraft.world.level.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * Has no dimension type, unlike the game's LevelStem.
 */
public record LevelStem(ChunkGenerator generator) {
	public static final ResourceKey<LevelStem> OVERWORLD = ResourceKey.create(Registries.LEVEL_STEM, ResourceLocation.tryParse("overworld"));
}
