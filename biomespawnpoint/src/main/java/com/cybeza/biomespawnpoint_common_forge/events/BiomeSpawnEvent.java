/*
 * Chooses and applies a new world's spawn point from the configured spawn biomes. onWorldLoad
 * handles a biome in the Overworld directly, while for a biome in another dimension it stores the
 * biome and the world path in Variables. onServerStarted first loads any saved dimension spawn,
 * then consumes that pending record and searches the biome's own level. Players joining for the
 * first time are teleported to the dimension spawn, and a respawn flagged in Variables is sent
 * there once before the flag is reset.
 */
package com.cybeza.biomespawnpoint_common_forge.events;

import com.natamus.collective_common_forge.functions.PlayerFunctions;
import com.natamus.collective_common_forge.functions.WorldFunctions;
import com.cybeza.biomespawnpoint_common_forge.data.Constants;
import com.cybeza.biomespawnpoint_common_forge.data.Variables;
import com.cybeza.biomespawnpoint_common_forge.util.Reference;
import com.cybeza.biomespawnpoint_common_forge.util.Util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ServerLevelData;

public class BiomeSpawnEvent {
	// A biome in another dimension gets its spawn point later, once the world has loaded.
	public static boolean onWorldLoad(final ServerLevel world, final ServerLevelData lvd) {
		// Returns true only when the spawn was set here; the deferred other-dimension case and a
		// failed search both return false.
		MinecraftServer server = world.getServer();

		String spawnBiome = Util.pickNewWorldSpawnBiome(world);
		if (!Util.isSpawnBiomeInOverworld(world.registryAccess(), spawnBiome)) {
			Constants.logger.info("[" + Reference.NAME + "] The '" + spawnBiome + "' biome is in another dimension, its spawn point will be set once the world has loaded.");

			Variables.pendingSpawnBiome = spawnBiome;
			// The world path lets onServerStarted tell whether the pending biome belongs to the
			// server that starts next.
			Variables.pendingSpawnWorldPath = WorldFunctions.getWorldPath(server);

			return false;
		}

		// The search starts from the world origin.
		BlockPos spawnPos = Util.findSpawnPos(world, spawnBiome, new BlockPos(0, 0, 0));
		if (spawnPos == null) {
			Constants.logger.info("[" + Reference.NAME + "] Unable to find custom spawn point.");
			return false;
		}

		Constants.logger.info("[" + Reference.NAME + "] The world will now generate.");
		Util.setWorldSpawn(world, spawnPos);
		Util.placeBonusChestIfEnabled(world, spawnPos);

		return true;
	}

	// Sets the spawn point of a biome that was left pending in another dimension.
	public static void onServerStarted(final MinecraftServer server) {
		// Called before the pending check, so a saved dimension spawn is loaded on every server
		// start, not only for new worlds.
		Util.loadDimensionSpawn(server);

		String spawnBiome = Variables.pendingSpawnBiome;
		if (spawnBiome == null) {
			return;
		}

		// The check is taken before the fields are cleared; clearing them unconditionally means a
		// pending biome is used at most once and never carries over to a later start.
		boolean isPendingForThisWorld = WorldFunctions.getWorldPath(server).equals(Variables.pendingSpawnWorldPath);
		Variables.pendingSpawnBiome = null;
		Variables.pendingSpawnWorldPath = null;

		if (!isPendingForThisWorld) {
			// The pending biome belongs to another world.
			return;
		}

		ServerLevel spawnLevel = Util.getSpawnLevel(server, spawnBiome);
		BlockPos spawnPos = Util.findSpawnPos(spawnLevel, spawnBiome, new BlockPos(0, 0, 0));
		if (spawnPos == null) {
			Constants.logger.info("[" + Reference.NAME + "] Unable to find custom spawn point.");
			// Without a custom spot, the bonus chest option still takes effect at the Overworld
			// spawn.
			Util.placeBonusChestAtOverworldSpawnIfEnabled(server);
			return;
		}

		Constants.logger.info("[" + Reference.NAME + "] Set the world spawn in " + spawnLevel.dimension().location() + ".");
		Util.setWorldSpawn(spawnLevel, spawnPos);
		Util.placeBonusChestIfEnabled(spawnLevel, spawnPos);
	}

	public static void onPlayerLoggedIn(final Level world, final Player player) {
		// Only the server side has a dimension spawn; the ServerPlayer cast below relies on this.
		if (world.isClientSide) {
			return;
		}

		// Only a first join moves the player, so later logins keep the player's own position.
		if (!PlayerFunctions.isJoiningWorldForTheFirstTime(player, Reference.MOD_ID)) {
			return;
		}

		ServerLevel spawnLevel = Util.getDimensionSpawnLevel(world.getServer());
		// Null means no dimension spawn is set, and the player stays at the normal world spawn.
		if (spawnLevel == null) {
			return;
		}

		Util.teleportToDimensionSpawn((ServerPlayer)player, spawnLevel);
	}

	// Puts a player that respawns without a respawn position at the dimension spawn, as prepared by PlayerListMixin.
	public static void onPlayerRespawn(final Player player) {
		if (!Variables.respawningInDimensionSpawn) {
			return;
		}

		// Reset before teleporting, so the flag covers this one respawn only.
		Variables.respawningInDimensionSpawn = false;
		Util.teleportToDimensionSpawn((ServerPlayer)player, Util.getDimensionSpawnLevel(player.level().getServer()));
	}
}
