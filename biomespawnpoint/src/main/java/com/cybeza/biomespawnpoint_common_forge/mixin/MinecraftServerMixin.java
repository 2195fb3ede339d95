package com.cybeza.biomespawnpoint_common_forge.mixin;

import com.cybeza.biomespawnpoint_common_forge.util.Util;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = MinecraftServer.class, priority = 1001)
public class MinecraftServerMixin {
	// The bonus chest is only placed here when the new world spawns in the Overworld.
	@ModifyVariable(method = "setInitialSpawn", at = @At("HEAD"), ordinal = 0, argsOnly = true)
	private static boolean setInitialSpawn_spawnBonusChest(boolean spawnBonusChest, ServerLevel world) {
		// A disabled bonus chest stays disabled; this can only turn an enabled one off.
		if (!spawnBonusChest) {
			return false;
		}

		return Util.isNewWorldSpawnInOverworld(world);
	}
}
