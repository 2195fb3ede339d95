// Stand-in for the game's LevelAccessor: a level as level events hand it over.
package net.minecraft.world.level;

public interface LevelAccessor {
}
