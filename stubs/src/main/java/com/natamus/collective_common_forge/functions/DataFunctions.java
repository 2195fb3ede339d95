// Stand-in for the shared library's DataFunctions: where the game keeps its config files.
package com.natamus.collective_common_forge.functions;

import com.natamus.collective_common_forge.services.Services;

public class DataFunctions {
	public static String getConfigDirectory() {
		return Services.MODLOADER.configDirectory.getPath();
	}
}
