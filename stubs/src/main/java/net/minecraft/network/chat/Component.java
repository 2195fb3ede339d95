// Stand-in for the game's Component: literal or translated text; keys resolve from the lang/en_us.lang files on the class path.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;

public class Component implements Message {
	private static final Properties LANGUAGE = loadLanguage();

	private final String text;
	// Null for literal text.
	private final Object[] args;

	private Component(String text, Object[] args) {
		this.text = text;
		this.args = args;
	}

	public static Component literal(String text) {
		return new Component(text, null);
	}

	public static Component translatable(String key, Object... args) {
		return new Component(key, args);
	}

	// A key missing from the lang files shows as itself.
	@Override
	public String getString() {
		// Arguments go through String.format, so a Component argument shows its toString, not its
		// text as in the game.
		return args == null ? text : String.format(LANGUAGE.getProperty(text, text), args);
	}

	private static Properties loadLanguage() {
		Properties language = new Properties();
		try {
			for (URL url : Collections.list(Component.class.getClassLoader().getResources("lang/en_us.lang"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					language.load(reader);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return language;
	}
}
