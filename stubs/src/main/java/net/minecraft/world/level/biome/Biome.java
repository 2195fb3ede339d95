// Stand-in for the game's Biome: the value of a biome registry entry; the entry's key and tags say which biome it is.
package net.minecraft.world.level.biome;

public class Biome {
}
