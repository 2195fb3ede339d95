// Stand-in for the shared library's MessageFunctions: sends plain and translated text to a command source.
package com.natamus.collective_common_forge.functions;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

public class MessageFunctions {
	// This console shows no colours, so the formatting goes unused.
	public static void sendMessage(CommandSourceStack source, String message, ChatFormatting formatting) {
		source.sendSystemMessage(Component.literal(message));
	}

	// The mod always passes true for the flag, and this stand-in has no other way of sending.
	public static void sendTranslatableMessage(CommandSourceStack source, String key, boolean sendToSource, ChatFormatting formatting, Object... args) {
		sendMessage(source, Component.translatable(key, args).getString(), formatting);
	}

	public static void sendTranslatableMessage(CommandSourceStack source, String prefix, String key, ChatFormatting formatting, Object... args) {
		sendMessage(source, prefix + Component.translatable(key, args).getString(), formatting);
	}
}
