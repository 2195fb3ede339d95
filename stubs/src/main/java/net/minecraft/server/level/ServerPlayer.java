// Stand-in for the game's ServerPlayer: a player on the server, with the respawn position a bed or anchor gives.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
	public final MinecraftServer server;
	private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
	private BlockPos respawnPosition = null;

	public ServerPlayer(MinecraftServer server) {
		this.server = server;
		this.level = server.overworld();
	}

	public BlockPos getRespawnPosition() {
		return respawnPosition;
	}

	public ResourceKey<Level> getRespawnDimension() {
		return respawnDimension;
	}

	public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos) {
		this.respawnDimension = dimension;
		this.respawnPosition = pos;
	}

	/**
	 * Only sets the level, position and rotation; the game also moves the player between levels
	 * and updates the client.
	 */
	public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
		this.level = level;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yRot = yRot;
		this.xRot = xRot;
	}
}
