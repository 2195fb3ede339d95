// Stand-in for the shared library's mod toggles: a mod is off when CONFIG/modtoggles.properties has MODID=false.
package com.natamus.collective_common_forge.config;

import com.natamus.collective_common_forge.functions.ConfigFunctions;

public class DuskConfigModToggles {
	public static boolean isDisabledCybezaMod(String modid) {
		return !ConfigFunctions.getConfigBoolean(null, "modtoggles", modid, true);
	}
}
