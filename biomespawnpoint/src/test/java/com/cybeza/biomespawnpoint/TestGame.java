/*
 * Test harness shared by every test class. configure resets the single CONFIG folder and every
 * static that the mod and the collective library keep between worlds. newWorld builds a server in
 * a fresh temporary folder and constructs ModForge. create posts the spawn-creation event and then
 * calls start, which posts ServerStartedEvent and registers commands into a new dispatcher for run
 * to use. configure must come before newWorld, since the mod reads its config when constructed,
 * and start must come before run.
 */
package com.cybeza.biomespawnpoint;

import com.cybeza.biomespawnpoint_common_forge.config.ConfigHandler;
import com.cybeza.biomespawnpoint_common_forge.data.Variables;
import com.cybeza.biomespawnpoint_common_forge.mixin.MinecraftServerMixin;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.natamus.collective_common_forge.services.Services;
import com.natamus.collective_common_forge.worldcreation.WorldCreationRows;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartedEvent;

// Plays the game around the mod, as the example's host does. One config folder serves the whole test run, as it does a game.
class TestGame {
	/**
	 * Created once per test run as a temporary folder; configure empties it but never replaces it.
	 */
	static final File CONFIG = newFolder("config");
	/**
	 * Set by start, so run and command suggestions need start to have been called.
	 */
	static CommandDispatcher<CommandSourceStack> dispatcher;

	// A fresh config folder holding the mod's config, and the game's state as at its start.
	static void configure(String config, String... loadedMods) {
		try (Stream<Path> files = Files.walk(CONFIG.toPath())) {
			// Reverse order deletes the deepest paths first, so each folder is empty before its
			// own delete. The CONFIG folder itself is kept.
			files.sorted(Comparator.reverseOrder()).filter(path -> !path.equals(CONFIG.toPath())).forEach(path -> path.toFile().delete());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// A null config leaves no properties file, so the mod writes its default one.
		if (config != null) {
			writeConfig("biomespawnpoint", config);
		}
		Services.MODLOADER.configDirectory = CONFIG;
		Services.MODLOADER.clientSide = false;
		Services.MODLOADER.loadedMods.clear();
		Services.MODLOADER.loadedMods.addAll(List.of(loadedMods));
		WorldCreationRows.rows.clear();
		// These statics outlive each world, so config fields and pending picks go back to the
		// values every test starts from.
		ConfigHandler.spawnBiomes = "";
		ConfigHandler.biomeSearchRadius = 6400;
		ConfigHandler.minimumDistanceFromBiomeEdge = 16;
		ConfigHandler.preferSpawningOnLand = true;
		Variables.pendingSpawnBiome = null;
		Variables.worldCreationSpawnBiomes = null;
		Variables.respawningInDimensionSpawn = false;
	}

	static void writeConfig(String name, String text) {
		write(new File(CONFIG, name + ".properties"), text);
	}

	static void write(File file, String text) {
		// Creates missing parent folders, such as data/biomespawnpoint inside a world.
		file.getParentFile().mkdirs();
		try {
			Files.writeString(file.toPath(), text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// A new world in a new folder, with the mod constructed as Forge does.
	static MinecraftServer newWorld(boolean bonusChest) {
		// Every world uses seed 0; only the bonus-chest option varies.
		MinecraftServer server = new MinecraftServer(newFolder("world"), new WorldOptions(0, true, bonusChest));
		// Constructing the mod here reads the config, so configure must already have run.
		new ModForge();
		return server;
	}

	// MinecraftServer.setInitialSpawn as MinecraftServerMixin changes it, then the server starts; true when the mod placed the spawn.
	static boolean create(MinecraftServer server) throws Exception {
		ServerLevel overworld = server.overworld();
		// The handler is private and static, so it is reached by reflection and invoked with a
		// null target. Its result decides whether the game's chest is placed.
		Method bonusChestHandler = MinecraftServerMixin.class.getDeclaredMethod("setInitialSpawn_spawnBonusChest", boolean.class, ServerLevel.class);
		bonusChestHandler.setAccessible(true);
		boolean bonusChest = (boolean) bonusChestHandler.invoke(null, server.getWorldData().worldGenOptions().generateBonusChest(), overworld);
		boolean cancelled = MinecraftForge.EVENT_BUS.post(new LevelEvent.CreateSpawnPosition(overworld));
		// Only an uncancelled event leaves placement to the game, whose chest goes at 1 64 0.
		if (!cancelled && bonusChest) {
			overworld.setBlock(new BlockPos(1, 64, 0), "minecraft:chest");
		}
		start(server);
		return cancelled;
	}

	static void start(MinecraftServer server) {
		MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
		// Each start builds a fresh dispatcher, so commands registered for an earlier world do not
		// carry over.
		dispatcher = new CommandDispatcher<>();
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
	}

	// What a command sends back, or its error.
	static List<String> run(MinecraftServer server, String command, int permissionLevel) {
		CommandSourceStack source = new CommandSourceStack(server, permissionLevel);
		try {
			// Replies collect on the source; a parse failure instead returns its message prefixed
			// with error:.
			dispatcher.execute(command, source);
		} catch (CommandSyntaxException e) {
			return List.of("error: " + e.getMessage());
		}
		return source.getMessages().stream().map(Component::getString).toList();
	}

	private static File newFolder(String name) {
		try {
			// The name is only a prefix, and each call gets a new unique folder.
			return Files.createTempDirectory(name).toFile();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
