// Stand-in for the game's ChatFormatting: the chat colours the mod's messages use.
package net.minecraft;

public enum ChatFormatting {
	RED, YELLOW, DARK_GREEN, GRAY
}
