// Stand-in for the shared library's DuskConfigRegistryIds: a registry id's display name, as 'Cherry Grove' for minecraft:cherry_grove.
package com.natamus.collective_common_forge.config.screen;

import net.minecraft.resources.ResourceLocation;

public class DuskConfigRegistryIds {
	// Empty when the id doesn't parse.
	public static String getName(String registry, String id) {
		ResourceLocation location = ResourceLocation.tryParse(id);
		if (location == null) {
			return "";
		}
		StringBuilder name = new StringBuilder();
		for (String word : location.path().substring(location.path().lastIndexOf('/') + 1).split("_")) {
			if (!word.isEmpty()) {
				name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
			}
		}
		return name.toString();
	}
}
