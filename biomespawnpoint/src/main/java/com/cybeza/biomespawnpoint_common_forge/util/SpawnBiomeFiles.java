/*
 * Keeps the list of spawn biomes in three places: the mod config, a per-world file under the
 * world's data folder, and an in-memory pick from the world creation screen. A world that has its
 * own file reads and writes that file, and otherwise uses the config. The pick is returned only
 * while the config still equals the value it had when the pick was made, and
 * saveWorldCreationSpawnBiomes copies a valid pick into the world file. moveOldSpawnBiomesFile
 * migrates a legacy text file from the config folder into the spawnBiomes option and renames that
 * file.
 */
package com.cybeza.biomespawnpoint_common_forge.util;

import com.natamus.collective_common_forge.config.DuskConfig;
import com.natamus.collective_common_forge.functions.DataFunctions;
import com.natamus.collective_common_forge.functions.WorldFunctions;
import com.cybeza.biomespawnpoint_common_forge.config.ConfigHandler;
import com.cybeza.biomespawnpoint_common_forge.data.Constants;
import com.cybeza.biomespawnpoint_common_forge.data.Variables;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class SpawnBiomeFiles {
	private static final String dirPath = DataFunctions.getConfigDirectory() + File.separator + Reference.MOD_ID;
	private static final File oldSpawnBiomesFile = new File(dirPath + File.separator + "spawnbiomes.txt");
	private static final File movedSpawnBiomesFile = new File(dirPath + File.separator + "spawnbiomes_old.txt");

	public static void moveOldSpawnBiomesFile() throws IOException {
		// Without the legacy file there is nothing to migrate, so calls after the rename do
		// nothing.
		if (!oldSpawnBiomesFile.isFile()) {
			return;
		}

		// The legacy list is copied only into an empty option, so a value already in the config
		// wins; the file is renamed either way.
		if (ConfigHandler.spawnBiomes.isBlank()) {
			List<String> enabledBiomes = readEnabledSpawnBiomes(oldSpawnBiomesFile);
			if (!enabledBiomes.isEmpty()) {
				ConfigHandler.spawnBiomes = String.join(",", enabledBiomes);
				DuskConfig.write(Reference.MOD_ID);
			}
		}

		// REPLACE_EXISTING lets a later legacy file overwrite an earlier spawnbiomes_old.txt
		// instead of failing.
		Files.move(oldSpawnBiomesFile.toPath(), movedSpawnBiomesFile.toPath(), StandardCopyOption.REPLACE_EXISTING);

		Constants.logger.info("[" + Reference.NAME + "] Moved the enabled biomes of spawnbiomes.txt into the 'spawnBiomes' config option, the file is now " + movedSpawnBiomesFile.getName() + ".");
	}

	// The spawn biomes saved with the world, or the config when the world has none.
	public static String getSpawnBiomesForWorld(MinecraftServer server) {
		File worldSpawnBiomesFile = getWorldSpawnBiomesFile(server);
		if (!worldSpawnBiomesFile.isFile()) {
			return ConfigHandler.spawnBiomes;
		}

		try {
			// strip drops the line ending that writeWorldSpawnBiomesFile adds with println.
			return Files.readString(worldSpawnBiomesFile.toPath()).strip();
		} catch (IOException ex) {
			Constants.logger.warn("[" + Reference.NAME + "] Unable to read the world's spawn biomes: " + ex.getMessage());
			return ConfigHandler.spawnBiomes;
		}
	}

	public static String getWorldCreationSpawnBiomes() {
		// Before any pick the snapshot is null, equals is false, and null is returned.
		if (!ConfigHandler.spawnBiomes.equals(Variables.spawnBiomesConfigWhenPicked)) {
			// The config changed since the biomes were picked, the stored list is outdated.
			Variables.worldCreationSpawnBiomes = null;
		}

		return Variables.worldCreationSpawnBiomes;
	}

	public static void setWorldCreationSpawnBiomes(String spawnBiomes) {
		Variables.worldCreationSpawnBiomes = spawnBiomes;
		// The config is captured with the pick; for example, a pick made while the config was
		// "a:b" is discarded once the config reads "c:d".
		Variables.spawnBiomesConfigWhenPicked = ConfigHandler.spawnBiomes;
	}

	public static void saveWorldCreationSpawnBiomes(MinecraftServer server) {
		String worldCreationSpawnBiomes = getWorldCreationSpawnBiomes();
		// Null means no valid pick, so no file is written and the world keeps reading the config.
		if (worldCreationSpawnBiomes != null) {
			writeWorldSpawnBiomesFile(server, worldCreationSpawnBiomes);
		}
	}

	public static void saveSpawnBiomesForWorld(MinecraftServer server, String spawnBiomes) {
		// An existing world file takes precedence; the config changes only for worlds that read
		// from it.
		if (getWorldSpawnBiomesFile(server).isFile()) {
			writeWorldSpawnBiomesFile(server, spawnBiomes);
			return;
		}

		ConfigHandler.spawnBiomes = spawnBiomes;
		DuskConfig.write(Reference.MOD_ID);
	}

	private static void writeWorldSpawnBiomesFile(MinecraftServer server, String spawnBiomes) {
		File worldSpawnBiomesFile = getWorldSpawnBiomesFile(server);
		// Creates data/<mod id> in the world folder on the first save; if this fails, the
		// PrintWriter below throws and the warning is logged.
		worldSpawnBiomesFile.getParentFile().mkdirs();

		try {
			PrintWriter writer = new PrintWriter(worldSpawnBiomesFile, StandardCharsets.UTF_8);
			writer.println(spawnBiomes);
			writer.close();
		} catch (IOException ex) {
			Constants.logger.warn("[" + Reference.NAME + "] Unable to save the world's spawn biomes: " + ex.getMessage());
		}
	}

	private static File getWorldSpawnBiomesFile(MinecraftServer server) {
		return new File(WorldFunctions.getWorldPath(server) + File.separator + "data" + File.separator + Reference.MOD_ID + File.separator + "spawnbiomes.txt");
	}

	/**
	 * Reads the legacy format: lines starting with // are skipped, entries are comma separated,
	 * and only entries with a colon and no leading ! are kept, each once. For example "a:b, !c:d,
	 * e, a:b" yields [a:b].
	 */
	private static List<String> readEnabledSpawnBiomes(File file) throws IOException {
		List<String> enabledBiomes = new ArrayList<String>();
		for (String rawLine : Files.readAllLines(file.toPath())) {
			String line = rawLine.strip();
			if (line.startsWith("//")) {
				continue;
			}

			for (String rawEntry : line.split(",")) {
				String entry = rawEntry.strip();
				if (!entry.contains(":") || entry.startsWith("!")) {
					continue;
				}

				if (!enabledBiomes.contains(entry)) {
					enabledBiomes.add(entry);
				}
			}
		}

		return enabledBiomes;
	}
}
