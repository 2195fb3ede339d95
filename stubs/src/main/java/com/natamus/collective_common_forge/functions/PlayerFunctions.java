// Stand-in for the shared library's PlayerFunctions: a player's first join, per mod, kept in the player's persistent data.
package com.natamus.collective_common_forge.functions;

import net.minecraft.world.entity.player.Player;

public class PlayerFunctions {
	// True once for each player and mod.
	public static boolean isJoiningWorldForTheFirstTime(Player player, String modid) {
		return player.getPersistentData().add(modid + ".firstJoin");
	}
}
