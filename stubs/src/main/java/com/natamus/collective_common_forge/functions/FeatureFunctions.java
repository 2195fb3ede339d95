// Stand-in for the shared library's FeatureFunctions: places the bonus chest.
package com.natamus.collective_common_forge.functions;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class FeatureFunctions {
	// The chest goes on the block east of the position.
	public static void placeBonusChest(ServerLevel level, BlockPos pos) {
		level.setBlock(new BlockPos(pos.getX() + 1, pos.getY(), pos.getZ()), "minecraft:chest");
	}
}
