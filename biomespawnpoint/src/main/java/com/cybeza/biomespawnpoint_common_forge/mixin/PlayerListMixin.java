/*
 * Hooks two local-variable stores in PlayerList.respawn. The first reports to Util whether the
 * player has a respawn position. The second, the second stored ServerLevel local, lets Util
 * replace the level the player respawns in. Both hooks pass the shadowed server field so Util can
 * reach the server's levels.
 */
package com.cybeza.biomespawnpoint_common_forge.mixin;

import com.cybeza.biomespawnpoint_common_forge.util.Util;

import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = PlayerList.class, priority = 1001)
public class PlayerListMixin {
	@Shadow @Final private MinecraftServer server;

	// Prepares the respawn, knowing whether the player has a respawn position.
	@ModifyVariable(method = "respawn", at = @At("STORE"))
	public Optional<Vec3> respawn_respawnBlockPosition(Optional<Vec3> respawnBlockPosition) {
		// The value is returned unchanged; this hook only observes it.
		Util.prepareRespawn(this.server, respawnBlockPosition.isPresent());
		return respawnBlockPosition;
	}

	// Picks the level the player respawns in.
	@ModifyVariable(method = "respawn", at = @At("STORE"), ordinal = 1)
	public ServerLevel respawn_respawnLevel(ServerLevel respawnLevel) {
		return Util.getRespawnLevel(this.server, respawnLevel);
	}
}
