// Stand-in for the shared library's DuskConfig: a mod's @Entry fields, kept in CONFIG/MODID.properties, and their screen.
package com.natamus.collective_common_forge.config;

import com.natamus.collective_common_forge.functions.DataFunctions;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class DuskConfig {
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Entry {
		String registry() default "";
		boolean weights() default false;
		int min() default Integer.MIN_VALUE;
		int max() default Integer.MAX_VALUE;
	}

	private static final Map<String, String> names = new HashMap<>();
	private static final Map<String, Class<?>> configClasses = new HashMap<>();

	// Reads the file into the fields (an int kept within its min and max), then writes it back with every entry.
	public static void init(String name, String modid, Class<?> configClass) {
		names.put(modid, name);
		configClasses.put(modid, configClass);
		Properties values = new Properties();
		File file = getFile(modid);
		try {
			if (file.isFile()) {
				try (Reader reader = Files.newBufferedReader(file.toPath())) {
					values.load(reader);
				}
			}
			for (Field field : getEntries(configClass)) {
				String value = values.getProperty(field.getName());
				if (value == null) {
					continue;
				}
				Entry entry = field.getAnnotation(Entry.class);
				if (field.getType() == int.class) {
					field.setInt(null, Math.max(entry.min(), Math.min(entry.max(), Integer.parseInt(value.strip()))));
				} else if (field.getType() == boolean.class) {
					field.setBoolean(null, Boolean.parseBoolean(value.strip()));
				} else {
					field.set(null, value.strip());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		write(modid);
	}

	// Each entry as a '# description' line and a 'name=value' line.
	public static void write(String modid) {
		StringBuilder text = new StringBuilder();
		for (String[] line : getLines(modid)) {
			text.append("# ").append(line[2]).append('\n').append(line[0]).append('=').append(line[1]).append('\n');
		}
		File file = getFile(modid);
		file.getParentFile().mkdirs();
		try {
			Files.writeString(file.toPath(), text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static File getFile(String modid) {
		return new File(DataFunctions.getConfigDirectory(), modid + ".properties");
	}

	private static List<Field> getEntries(Class<?> configClass) {
		List<Field> entries = new ArrayList<>();
		for (Field field : configClass.getFields()) {
			if (field.isAnnotationPresent(Entry.class)) {
				entries.add(field);
			}
		}
		return entries;
	}

	// Name, current value and description of each entry; the descriptions come from the class's configMetaData.
	@SuppressWarnings("unchecked")
	private static List<String[]> getLines(String modid) {
		Class<?> configClass = configClasses.get(modid);
		List<String[]> lines = new ArrayList<>();
		try {
			Map<String, List<String>> metaData = (Map<String, List<String>>) configClass.getField("configMetaData").get(null);
			for (Field field : getEntries(configClass)) {
				lines.add(new String[]{field.getName(), String.valueOf(field.get(null)), String.join(" ", metaData.getOrDefault(field.getName(), List.of()))});
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return lines;
	}

	// The mod's config screen: its name as the title, a line per entry, and the screen it was opened from.
	public static class DuskConfigScreen extends Screen {
		public final Screen parent;
		public final List<String[]> lines;

		private DuskConfigScreen(Screen parent, String modid) {
			super(Component.literal(names.get(modid)));
			this.parent = parent;
			this.lines = getLines(modid);
		}

		public static Screen getScreen(Screen parent, String modid) {
			return new DuskConfigScreen(parent, modid);
		}
	}
}
