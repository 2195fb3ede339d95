// Stand-in for the game's PlayerList: the server's players by name. The host plays its respawn, as the mod's mixin changes it.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
	private final MinecraftServer server;
	private final Map<String, ServerPlayer> players = new HashMap<>();

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	// A returning player is where they left; a new one starts at the world spawn.
	public ServerPlayer placeNewPlayer(String name) {
		return players.computeIfAbsent(name, newName -> {
			ServerPlayer player = new ServerPlayer(server);
			ServerLevel overworld = server.overworld();
			BlockPos spawn = overworld.getSharedSpawnPos();
			// A new player stands at the spawn block's centre, with no spawn-radius spread as in
			// the game.
			player.teleportTo(overworld, spawn.getX() + 0.5D, spawn.getY(), spawn.getZ() + 0.5D, 0.0F, 0.0F);
			return player;
		});
	}

	public ServerPlayer getPlayer(String name) {
		return players.get(name);
	}
}
