// Stand-in for the shared library's WorldFunctions: a level as a server level, and the world's folder.
package com.natamus.collective_common_forge.functions;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class WorldFunctions {
	// Null when it isn't a level, or is a client's.
	public static Level getWorldIfInstanceOfAndNotRemote(LevelAccessor levelAccessor) {
		if (levelAccessor instanceof Level level && !level.isClientSide) {
			return level;
		}
		return null;
	}

	public static String getWorldPath(MinecraftServer server) {
		return server.getWorldFolder().getPath();
	}
}
