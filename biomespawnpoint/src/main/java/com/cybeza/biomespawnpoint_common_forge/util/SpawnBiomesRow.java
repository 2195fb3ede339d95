/*
 * Adds a button row to the World tab of the world creation screen. The row shows how many spawn
 * biomes are set, lists them with their amounts in a tooltip, and opens a biome registry picker.
 * Every view reads the pending pick from SpawnBiomeFiles and falls back to the config when the
 * pick is null. The picker hands its result to setWorldCreationSpawnBiomes, which records the
 * config value alongside it.
 */
package com.cybeza.biomespawnpoint_common_forge.util;

import com.natamus.collective_common_forge.config.screen.DuskConfigRegistryIds;
import com.natamus.collective_common_forge.functions.ConfigFunctions;
import com.natamus.collective_common_forge.objects.IdAmount;
import com.natamus.collective_common_forge.worldcreation.WorldCreationRows;
import com.natamus.collective_common_forge.worldcreation.WorldCreationTab;
import com.cybeza.biomespawnpoint_common_forge.config.ConfigHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;

public class SpawnBiomesRow {
	public static void register() {
		WorldCreationRows.addButtonRow(WorldCreationTab.WORLD, Component.translatable("collective.biomespawnpoint.gui.spawnbiomes"), SpawnBiomesRow::getCountText, SpawnBiomesRow::getTooltip, SpawnBiomesRow::openPicker);
	}

	private static String getShownSpawnBiomes() {
		String worldCreationSpawnBiomes = SpawnBiomeFiles.getWorldCreationSpawnBiomes();
		if (worldCreationSpawnBiomes == null) {
			return ConfigHandler.spawnBiomes;
		}

		return worldCreationSpawnBiomes;
	}

	private static Component getCountText() {
		// Counts the entries Util.getSpawnBiomeEntries parses from the shown list.
		return Component.literal(String.valueOf(Util.getSpawnBiomeEntries(getShownSpawnBiomes()).size()));
	}

	private static Component getTooltip() {
		List<String> spawnBiomeLines = new ArrayList<String>();
		for (IdAmount spawnBiome : ConfigFunctions.getIdAmounts(getShownSpawnBiomes())) {
			// Each line pairs the biome's display name with the amount's maximum, which is the
			// weight set in the picker.
			spawnBiomeLines.add(getBiomeName(spawnBiome.id) + ": " + spawnBiome.maximum);
		}

		// With no parsed entries the tooltip shows the translated "none" text rather than an empty
		// box.
		if (spawnBiomeLines.isEmpty()) {
			return Component.translatable("gui.none");
		}

		return Component.literal(String.join("\n", spawnBiomeLines));
	}

	private static String getBiomeName(String biomeId) {
		String biomeName = DuskConfigRegistryIds.getName("worldgen/biome", biomeId);
		// An id with no known name is shown as the raw id.
		if (biomeName.isEmpty()) {
			return biomeId;
		}

		return biomeName;
	}

	private static void openPicker(CreateWorldScreen screen) {
		String title = Component.translatable("collective.biomespawnpoint.gui.spawnbiomes").getString();
		// Starts from the shown list, so reopening the picker edits the current pick rather than
		// the config.
		WorldCreationRows.openRegistryPicker(screen, title, "worldgen/biome", true, getShownSpawnBiomes(), SpawnBiomeFiles::setWorldCreationSpawnBiomes);
	}
}
