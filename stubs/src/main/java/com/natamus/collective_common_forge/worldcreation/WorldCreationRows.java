// Stand-in for the shared library's WorldCreationRows: rows that mods add to the Create World screen, and the registry
// picker a row opens; the host shows, clicks and saves them.
package com.natamus.collective_common_forge.worldcreation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;

public class WorldCreationRows {
	public record ButtonRow(WorldCreationTab tab, Component label, Supplier<Component> countText, Supplier<Component> tooltip, Consumer<CreateWorldScreen> onClick) {
	}

	public record RegistryPicker(CreateWorldScreen screen, String title, String registry, boolean weights, String value, Consumer<String> onSave) {
	}

	public static final List<ButtonRow> rows = new ArrayList<>();
	public static RegistryPicker openPicker = null;

	public static void addButtonRow(WorldCreationTab tab, Component label, Supplier<Component> countText, Supplier<Component> tooltip, Consumer<CreateWorldScreen> onClick) {
		rows.add(new ButtonRow(tab, label, countText, tooltip, onClick));
	}

	public static void openRegistryPicker(CreateWorldScreen screen, String title, String registry, boolean weights, String value, Consumer<String> onSave) {
		openPicker = new RegistryPicker(screen, title, registry, weights, value, onSave);
	}
}
