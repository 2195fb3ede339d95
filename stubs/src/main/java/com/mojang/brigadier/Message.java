// Stand-in for Brigadier's Message: text shown to a command's user.
package com.mojang.brigadier;

public interface Message {
	String getString();
}
