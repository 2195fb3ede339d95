/*
 * Gives Mod Menu a config screen factory that opens the shared DuskConfig screen for the
 * "biomespawnpoint" config, with the parent screen passed through.
 */
package com.cybeza.biomespawnpoint.fabric.config;

import com.natamus.collective_common_forge.config.DuskConfig;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class IntegrateModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return (screen) -> DuskConfig.DuskConfigScreen.getScreen(screen, "biomespawnpoint");
	}
}
