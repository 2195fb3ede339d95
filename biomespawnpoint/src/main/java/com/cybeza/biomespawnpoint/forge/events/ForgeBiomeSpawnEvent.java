/*
 * Forwards Forge events to the shared BiomeSpawnEvent handlers and registers the spawn-point
 * command when commands are registered. Spawn-position creation is handled only for levels that
 * pass the server-side check. When the shared handler returns true, the event is canceled so the
 * default spawn placement is skipped. Login and respawn pass the player on.
 */
package com.cybeza.biomespawnpoint.forge.events;

import com.mojang.logging.LogUtils;
import com.natamus.collective_common_forge.functions.WorldFunctions;
import com.cybeza.biomespawnpoint_common_forge.cmds.CommandBiomeSpawnPoint;
import com.cybeza.biomespawnpoint_common_forge.events.BiomeSpawnEvent;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

public class ForgeBiomeSpawnEvent {
    private static final Logger logger = LogUtils.getLogger();

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent e) {
        CommandBiomeSpawnPoint.register(e.getDispatcher());
    }

    /**
     * receiveCanceled lets this run even after another listener has canceled the event.
     */
    @SubscribeEvent(receiveCanceled = true)
    public static void onWorldLoad(LevelEvent.CreateSpawnPosition e) {
        // Null means the level failed the check and is left alone; a non-null result is cast to
        // ServerLevel below.
        Level level = WorldFunctions.getWorldIfInstanceOfAndNotRemote(e.getLevel());
        if (level == null) {
            return;
        }

        if (BiomeSpawnEvent.onWorldLoad((ServerLevel)level, (ServerLevelData)level.getLevelData())) {
            e.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent e) {
        BiomeSpawnEvent.onServerStarted(e.getServer());
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent e) {
        Player player = e.getEntity();
        BiomeSpawnEvent.onPlayerLoggedIn(player.level(), player);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent e) {
        BiomeSpawnEvent.onPlayerRespawn(e.getEntity());
    }
}
