/*
 * Covers spawns placed in a dimension other than the overworld. When the picked biome lies in the
 * Nether, creation writes the dimension and position to the world's dimensionspawn.txt and puts
 * the bonus chest beside that spawn. New players, and respawning players without their own respawn
 * point, are taken there. The stored spawn is held in Variables and reloaded from the file on
 * server start. A bad or deleted file, or a later overworld spawn, clears it.
 */
package com.cybeza.biomespawnpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybeza.biomespawnpoint_common_forge.data.Variables;
import com.cybeza.biomespawnpoint_common_forge.mixin.PlayerListMixin;
import com.cybeza.biomespawnpoint_common_forge.util.Util;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import org.junit.jupiter.api.Test;

class DimensionSpawnTest {
	/**
	 * Parsed without a namespace, so the key names minecraft:the_nether.
	 */
	private static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.tryParse("the_nether"));
	private static final BlockPos NETHER_SPAWN = new BlockPos(816, 70, 0);

	@Test
	void aNetherSpawnBiomeTakesNewAndRespawningPlayersThere() throws Exception {
		TestGame.configure("spawnBiomes=minecraft:basalt_deltas");
		MinecraftServer server = TestGame.newWorld(true);
		ServerLevel nether = server.getLevel(NETHER);

		// The event is left uncancelled, yet the overworld gets no chest: the bonus-chest handler
		// returned false because the chest went into the Nether, one block east of the spawn.
		assertFalse(TestGame.create(server));
		// The file holds the dimension id followed by x, y and z, separated by commas.
		assertEquals("minecraft:the_nether,816,70,0", Files.readString(dimensionSpawnFile(server).toPath()).strip());
		assertEquals(Map.of(new BlockPos(817, 70, 0), "minecraft:chest"), nether.getBlocks());
		assertTrue(server.overworld().getBlocks().isEmpty());

		ServerPlayer alex = join(server, "alex");
		assertEquals(nether, alex.level());
		assertEquals(NETHER_SPAWN, alex.blockPosition());
		alex.teleportTo(server.overworld(), 5, 64, 5, 0, 0);
		// A player who has joined before is not moved again.
		join(server, "alex");
		assertEquals(new BlockPos(5, 64, 5), alex.blockPosition());

		// With no respawn point of their own, the player is sent by the respawn handlers to the
		// stored Nether spawn.
		respawn(server, alex);
		assertEquals(nether, alex.level());
		assertEquals(NETHER_SPAWN, alex.blockPosition());
		alex.setRespawnPosition(Level.OVERWORLD, new BlockPos(40, 64, 40));
		// A respawn position set on the player takes precedence over the stored spawn.
		respawn(server, alex);
		assertEquals(server.overworld(), alex.level());
		assertEquals(new BlockPos(40, 64, 40), alex.blockPosition());

		MinecraftServer restarted = new MinecraftServer(server.getWorldFolder(), server.getWorldData().worldGenOptions());
		// A new game process holds no spawn until the server start loads it.
		Variables.spawnDimension = null;
		TestGame.start(restarted);
		// Starting the new server reads the file back, so a first-time player still lands at the
		// Nether spawn.
		assertEquals(NETHER_SPAWN, join(restarted, "bob").blockPosition());
	}

	@Test
	void aMissingMalformedOrReplacedSpawnFileLeavesNoDimensionSpawn() {
		TestGame.configure("");
		MinecraftServer server = TestGame.newWorld(false);
		File file = dimensionSpawnFile(server);
		// Too few fields, a dimension that is not a valid id, and a non-numeric coordinate all
		// load as no spawn. The text doubles as the assertion message.
		for (String text : new String[]{"minecraft:the_nether,816,70", "The Nether,816,70,0", "minecraft:the_nether,x,70,0"}) {
			TestGame.write(file, text);
			Util.loadDimensionSpawn(server);
			assertNull(Util.getDimensionSpawnLevel(server), text);
		}

		Util.setWorldSpawn(server.getLevel(NETHER), NETHER_SPAWN);
		// Deleting the file and loading again clears a spawn that was set in memory.
		file.delete();
		Util.loadDimensionSpawn(server);
		assertNull(Util.getDimensionSpawnLevel(server));

		Util.setWorldSpawn(server.getLevel(NETHER), NETHER_SPAWN);
		// Setting an overworld spawn afterwards drops the dimension spawn and leaves no file
		// behind.
		Util.setWorldSpawn(server.overworld(), new BlockPos(1216, 64, 0));
		assertNull(Util.getDimensionSpawnLevel(server));
		assertFalse(file.exists());
	}

	@Test
	void aPendingBiomeOfAnotherWorldIsDropped() {
		TestGame.configure("spawnBiomes=minecraft:basalt_deltas");
		MinecraftServer created = TestGame.newWorld(false);
		// Posting the creation event for created leaves a Nether pick pending, and then other is
		// started first.
		MinecraftForge.EVENT_BUS.post(new LevelEvent.CreateSpawnPosition(created.overworld()));
		MinecraftServer other = TestGame.newWorld(false);

		TestGame.start(other);
		TestGame.start(created);
		// Starting other discards the pending pick, so neither world writes a dimension spawn.
		assertFalse(dimensionSpawnFile(other).exists());
		assertFalse(dimensionSpawnFile(created).exists());
	}

	@Test
	void theTransitionLeadsPlayersWithoutTheirOwnRespawnToTheStoredSpawn() {
		TestGame.configure("");
		MinecraftServer server = TestGame.newWorld(false);
		ServerLevel nether = server.getLevel(NETHER);
		Util.setWorldSpawn(nether, NETHER_SPAWN);
		ServerPlayer player = server.getPlayerList().placeNewPlayer("alex");
		// The game's own transition to the overworld, with velocity (1,0,0) and a pitch of 30.
		DimensionTransition vanilla = new DimensionTransition(server.overworld(), new Vec3(0.5, 64, 0.5), new Vec3(1, 0, 0), 90.0F, 30.0F, false, null);

		// Without a respawn point, the transition is replaced by one to the block centre of the
		// Nether spawn (816 becomes 816.5, 0 becomes 0.5). The yaw of 90 is kept, while velocity
		// and pitch become zero.
		assertEquals(new DimensionTransition(nether, new Vec3(816.5, 70, 0.5), Vec3.ZERO, 90.0F, 0.0F, false, null), Util.getDimensionSpawnTransition(player, vanilla, null));
		player.setRespawnPosition(Level.OVERWORLD, new BlockPos(40, 64, 40));
		// null leaves the game's own transition in place.
		assertNull(Util.getDimensionSpawnTransition(player, vanilla, null));
	}

	private static File dimensionSpawnFile(MinecraftServer server) {
		return new File(server.getWorldFolder(), "data/biomespawnpoint/dimensionspawn.txt");
	}

	/**
	 * Places the player and posts the login event, as a real join does.
	 */
	private static ServerPlayer join(MinecraftServer server, String name) {
		ServerPlayer player = server.getPlayerList().placeNewPlayer(name);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		return player;
	}

	// PlayerList.respawn as PlayerListMixin changes it, then Forge's respawn event.
	private static void respawn(MinecraftServer server, ServerPlayer player) throws Exception {
		// The mixin's handlers read the server from its private server field, so a bare instance
		// needs that field set by reflection.
		PlayerListMixin playerList = new PlayerListMixin();
		Field serverField = PlayerListMixin.class.getDeclaredField("server");
		serverField.setAccessible(true);
		serverField.set(playerList, server);

		// The player's own respawn point, if any, becomes a block-centred position and is handed
		// to the mixin, which may replace it.
		Optional<Vec3> respawnPosition = playerList.respawn_respawnBlockPosition(Optional.ofNullable(player.getRespawnPosition()).map(Vec3::atBottomCenterOf));
		// The level is the player's respawn dimension when a position remains and the overworld
		// otherwise, and the mixin may swap it.
		ServerLevel level = playerList.respawn_respawnLevel(respawnPosition.isPresent() ? server.getLevel(player.getRespawnDimension()) : server.overworld());
		// Without a position the player goes to the centre of the chosen level's shared spawn.
		Vec3 pos = respawnPosition.orElse(Vec3.atBottomCenterOf(level.getSharedSpawnPos()));
		player.teleportTo(level, pos.x(), pos.y(), pos.z(), player.getYRot(), player.getXRot());
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
	}
}
