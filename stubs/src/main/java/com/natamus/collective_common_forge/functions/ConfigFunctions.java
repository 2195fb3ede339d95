// Stand-in for the shared library's ConfigFunctions: id lists with amounts, and options of other mods' config files.
package com.natamus.collective_common_forge.functions;

import com.natamus.collective_common_forge.objects.IdAmount;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import net.minecraft.server.MinecraftServer;

public class ConfigFunctions {
	// Comma-separated 'id', 'id:amount', '#tag' or '#tag:amount' entries; the amount is 1 when none is given.
	public static List<IdAmount> getIdAmounts(String list) {
		List<IdAmount> idAmounts = new ArrayList<>();
		for (String rawEntry : list.split(",")) {
			String entry = rawEntry.strip();
			if (entry.isEmpty()) {
				continue;
			}
			String id = IdAmount.getId(entry);
			idAmounts.add(new IdAmount(id, id.equals(entry) ? 1 : Integer.parseInt(entry.substring(id.length() + 1))));
		}
		return idAmounts;
	}

	// The option in CONFIG/MODID.properties; the default when the file or the option is missing.
	public static boolean getConfigBoolean(MinecraftServer server, String modid, String key, boolean defaultValue) {
		File file = new File(DataFunctions.getConfigDirectory(), modid + ".properties");
		if (!file.isFile()) {
			return defaultValue;
		}
		Properties values = new Properties();
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			values.load(reader);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		String value = values.getProperty(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.strip());
	}
}
