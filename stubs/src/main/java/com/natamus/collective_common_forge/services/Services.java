// Stand-in for the shared library's Services: what the mod loader tells about this game (the host sets it).
package com.natamus.collective_common_forge.services;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Services {
	public static final ModLoader MODLOADER = new ModLoader();

	public static class ModLoader {
		public File configDirectory = new File("config");
		public boolean clientSide = false;
		public final Set<String> loadedMods = new HashSet<>();

		public boolean isClientSide() {
			return clientSide;
		}

		public boolean isModLoaded(String modid) {
			return loadedMods.contains(modid);
		}
	}
}
