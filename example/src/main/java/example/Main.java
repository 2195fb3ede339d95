// The host's part: plays the game and Forge around the mod. It builds the stand-in server, constructs ModForge as Forge
// does, then takes one action per input line and prints what happens (README, "The example"). No mixin transformer runs
// here, so it calls the mod's mixin handlers where the woven game would.
package example;

import com.cybeza.biomespawnpoint.ModForge;
import com.cybeza.biomespawnpoint.fabric.config.IntegrateModMenu;
import com.cybeza.biomespawnpoint_common_forge.mixin.MinecraftServerMixin;
import com.cybeza.biomespawnpoint_common_forge.mixin.PlayerListMixin;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.natamus.collective_common_forge.config.DuskConfig;
import com.natamus.collective_common_forge.services.Services;
import com.natamus.collective_common_forge.worldcreation.WorldCreationRows;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Optional;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.common.Mod;
import org.slf4j.LoggerFactory;

public class Main {
	/**
	 * Set once in main and used by every action.
	 */
	private static MinecraftServer server;
	/**
	 * Created once in main with its server field pointing at server, so respawn can call its
	 * handlers.
	 */
	private static PlayerListMixin playerList;
	/**
	 * Unlike the test harness, every create or load registers commands into this one dispatcher.
	 */
	private static final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public static void main(String[] args) throws Exception {
		long seed = 0;
		boolean bonusChest = false;
		// args[0] is the folder, so options start at index 1; --seed and --with consume the
		// following argument.
		for (int i = 1; i < args.length; i++) {
			switch (args[i]) {
				case "--seed" -> seed = Long.parseLong(args[++i]);
				case "--client" -> Services.MODLOADER.clientSide = true;
				case "--bonus-chest" -> bonusChest = true;
				case "--with" -> Services.MODLOADER.loadedMods.add(args[++i]);
				default -> throw new IllegalArgumentException("Unknown option: " + args[i]);
			}
		}
		// The config lives in folder/config and the world in folder/world.
		File folder = new File(args[0]);
		Services.MODLOADER.configDirectory = new File(folder, "config");
		server = new MinecraftServer(new File(folder, "world"), new WorldOptions(seed, true, bonusChest));
		// The mod id is read from the @Mod annotation on ModForge, as Forge would read it.
		LoggerFactory.getLogger("Forge").info("Constructing mod {}", ModForge.class.getAnnotation(Mod.class).value());
		new ModForge();

		// The mixin's handlers run inside PlayerList, whose server field they share.
		playerList = new PlayerListMixin();
		Field serverField = PlayerListMixin.class.getDeclaredField("server");
		serverField.setAccessible(true);
		serverField.set(playerList, server);

		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		// Reads until end of input. The first word of each line picks the action and the rest is
		// its argument.
		for (String line; (line = input.readLine()) != null; ) {
			int space = line.indexOf(' ');
			// With no space there is no argument, so rest is empty.
			String rest = space < 0 ? "" : line.substring(space + 1);
			switch (space < 0 ? line : line.substring(0, space)) {
				case "create" -> create();
				case "load" -> start();
				case "row" -> showRow();
				case "pick" -> pick(rest);
				// A leading slash is dropped, so suggest /bsp and suggest bsp behave alike.
				case "suggest" -> suggest(rest.startsWith("/") ? rest.substring(1) : rest);
				case "join" -> join(rest);
				case "respawn" -> respawn(rest);
				case "modmenu" -> modMenu();
				default -> {
					// Any other line starting with a slash runs as a console command, and blank
					// lines are skipped silently.
					if (line.startsWith("/")) {
						runCommand(line.substring(1));
					} else if (!line.isBlank()) {
						System.out.println("Unknown action: " + line);
					}
				}
			}
		}
	}

	// MinecraftServer.setInitialSpawn, with MinecraftServerMixin's change to its bonus-chest flag, then the server starts.
	private static void create() throws Exception {
		ServerLevel overworld = server.overworld();
		Method bonusChestHandler = MinecraftServerMixin.class.getDeclaredMethod("setInitialSpawn_spawnBonusChest", boolean.class, ServerLevel.class);
		bonusChestHandler.setAccessible(true);
		// The handler's result replaces the world's bonus-chest option, so a chest the mod placed
		// elsewhere is not placed again by the game.
		boolean bonusChest = (boolean) bonusChestHandler.invoke(null, server.getWorldData().worldGenOptions().generateBonusChest(), overworld);
		// An uncancelled event means the mod placed no spawn. The game's default at 0 64 0 is set,
		// with the chest one block east at 1 64 0.
		if (!MinecraftForge.EVENT_BUS.post(new LevelEvent.CreateSpawnPosition(overworld))) {
			overworld.setDefaultSpawnPos(new BlockPos(0, 64, 0), 0.0F);
			if (bonusChest) {
				overworld.setBlock(new BlockPos(1, 64, 0), "minecraft:chest");
			}
		}
		start();

		System.out.println("spawn: minecraft:overworld at " + format(overworld.getSharedSpawnPos()));
		// Chests are listed from every level, since a spawn in another dimension puts its chest
		// there.
		for (ServerLevel level : server.getAllLevels()) {
			level.getBlocks().forEach((pos, block) -> {
				if (block.equals("minecraft:chest")) {
					System.out.println("chest: " + level.dimension().location() + " at " + format(pos));
				}
			});
		}
	}

	private static void start() {
		MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
	}

	private static void runCommand(String command) {
		// Level 4 gives the console full permission, so every command node can be used.
		CommandSourceStack console = new CommandSourceStack(server, 4);
		try {
			dispatcher.execute(command, console);
		} catch (CommandSyntaxException e) {
			// Parse errors are sent as a message so they print along with the replies.
			console.sendSystemMessage(Component.literal(e.getMessage()));
		}
		console.getMessages().forEach(message -> System.out.println(message.getString()));
	}

	private static void suggest(String partial) throws CommandSyntaxException {
		dispatcher.getCompletionSuggestions(partial, new CommandSourceStack(server, 4)).join().getList().forEach(System.out::println);
	}

	private static void join(String name) {
		// Placing the player and posting the login event is when the mod may move a first-time
		// player.
		ServerPlayer player = server.getPlayerList().placeNewPlayer(name);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		printPlayer(name, player);
	}

	// PlayerList.respawn, with PlayerListMixin's changes to the respawn position and level, then Forge's respawn event.
	private static void respawn(String name) {
		ServerPlayer player = server.getPlayerList().getPlayer(name);
		if (player == null) {
			System.out.println(name + " has not joined");
			return;
		}
		// A respawn point of the player's own becomes a block-centred position.
		Optional<Vec3> respawnPosition = Optional.ofNullable(player.getRespawnPosition()).map(Vec3::atBottomCenterOf);
		// The mixin may replace the position with the stored dimension spawn.
		respawnPosition = playerList.respawn_respawnBlockPosition(respawnPosition);
		// The level follows the remaining position's dimension, or is the overworld without one,
		// and the mixin may swap it too.
		ServerLevel level = playerList.respawn_respawnLevel(respawnPosition.isPresent() ? server.getLevel(player.getRespawnDimension()) : server.overworld());
		// Without a position the player goes to the centre of the chosen level's shared spawn.
		Vec3 pos = respawnPosition.orElse(Vec3.atBottomCenterOf(level.getSharedSpawnPos()));
		player.teleportTo(level, pos.x(), pos.y(), pos.z(), player.getYRot(), player.getXRot());
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
		printPlayer(name, player);
	}

	private static void showRow() {
		// The row exists only when --client set the client side before the mod was constructed.
		if (WorldCreationRows.rows.isEmpty()) {
			System.out.println("no Create World row: not a client");
			return;
		}
		WorldCreationRows.ButtonRow row = WorldCreationRows.rows.get(0);
		// countText and tooltip are suppliers read at display time, so they show the latest pick.
		System.out.println(row.label().getString() + ": " + row.countText().get().getString());
		// Tooltip lines are indented to sit under the label.
		System.out.println("  " + row.tooltip().get().getString().replace("\n", "\n  "));
	}

	// Clicks the row, then saves the entries in the picker it opens.
	private static void pick(String entries) {
		if (WorldCreationRows.rows.isEmpty()) {
			System.out.println("no Create World row: not a client");
			return;
		}
		WorldCreationRows.rows.get(0).onClick().accept(new CreateWorldScreen());
		// Clicking the row sets WorldCreationRows.openPicker, which is cleared after saving so a
		// later pick opens a fresh one.
		WorldCreationRows.RegistryPicker picker = WorldCreationRows.openPicker;
		System.out.println("picker " + picker.title() + " opened on '" + picker.value() + "', saved '" + entries + "'");
		picker.onSave().accept(entries);
		WorldCreationRows.openPicker = null;
	}

	private static void modMenu() {
		Screen screen = new IntegrateModMenu().getModConfigScreenFactory().create(new Screen(Component.literal("Mods")));
		System.out.println(screen.getTitle().getString());
		// Each line holds a config key and its current value.
		for (String[] line : ((DuskConfig.DuskConfigScreen) screen).lines) {
			System.out.println(line[0] + " = " + line[1]);
		}
	}

	private static void printPlayer(String name, ServerPlayer player) {
		System.out.println(name + " is in " + player.level().dimension().location() + " at " + format(player.blockPosition()));
	}

	private static String format(BlockPos pos) {
		return pos.getX() + " " + pos.getY() + " " + pos.getZ();
	}
}
