// Stand-in for the game's WorldOptions: the options a world is created with.
package net.minecraft.world.level.levelgen;

public record WorldOptions(long seed, boolean generateStructures, boolean generateBonusChest) {
}
