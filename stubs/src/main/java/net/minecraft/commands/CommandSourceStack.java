// Stand-in for the game's CommandSourceStack: who runs a command, at which permission level; keeps what is sent to it.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
	private final MinecraftServer server;
	private final int permissionLevel;
	private final List<Component> messages = new ArrayList<>();

	public CommandSourceStack(MinecraftServer server, int permissionLevel) {
		this.server = server;
		this.permissionLevel = permissionLevel;
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	public MinecraftServer getServer() {
		return server;
	}

	/**
	 * Only records the message in a list, unlike the game, which passes it to the source to show
	 * it.
	 */
	public void sendSystemMessage(Component message) {
		messages.add(message);
	}

	public List<Component> getMessages() {
		return messages;
	}
}
