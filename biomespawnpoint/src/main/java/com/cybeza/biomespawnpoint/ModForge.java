/*
 * Forge constructs this class once. Its constructor registers ForgeBiomeSpawnEvent's static
 * handlers on the Forge event bus, then runs the shared ModCommon initialisation.
 */
package com.cybeza.biomespawnpoint;

import com.cybeza.biomespawnpoint.forge.events.ForgeBiomeSpawnEvent;
import com.cybeza.biomespawnpoint_common_forge.ModCommon;
import com.cybeza.biomespawnpoint_common_forge.util.Reference;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod(Reference.MOD_ID)
public class ModForge {
	public ModForge() {
		MinecraftForge.EVENT_BUS.register(ForgeBiomeSpawnEvent.class);

		ModCommon.init();
	}
}
