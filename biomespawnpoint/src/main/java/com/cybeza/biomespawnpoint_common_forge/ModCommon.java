/*
 * Entry point for the common code: init loads the config first, then moves any old spawnbiomes.txt
 * into the config, and registers SpawnBiomesRow only on the client side.
 */
package com.cybeza.biomespawnpoint_common_forge;

import com.natamus.collective_common_forge.services.Services;
import com.cybeza.biomespawnpoint_common_forge.config.ConfigHandler;
import com.cybeza.biomespawnpoint_common_forge.data.Constants;
import com.cybeza.biomespawnpoint_common_forge.util.SpawnBiomeFiles;
import com.cybeza.biomespawnpoint_common_forge.util.SpawnBiomesRow;

public class ModCommon {
    public ModCommon() { }

    public static void init() {
        ConfigHandler.initConfig();

        load();
    }

    private static void load() {
        // Any exception from the move is only logged as a warning, so startup goes on.
        try {SpawnBiomeFiles.moveOldSpawnBiomesFile();}
        catch (Exception ex) { Constants.logger.warn("[Biome Spawn Point] Error: Unable to move spawnbiomes.txt into the config."); }

        if (Services.MODLOADER.isClientSide()) {
            SpawnBiomesRow.register();
        }
    }
}
