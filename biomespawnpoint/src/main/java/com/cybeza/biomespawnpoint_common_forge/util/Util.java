package com.cybeza.biomespawnpoint_common_forge.util;

import com.natamus.collective_common_forge.config.DuskConfigModToggles;
import com.natamus.collective_common_forge.functions.BlockPosFunctions;
import com.natamus.collective_common_forge.functions.ConfigFunctions;
import com.natamus.collective_common_forge.functions.FeatureFunctions;
import com.natamus.collective_common_forge.functions.VillageSpawnFunctions;
import com.natamus.collective_common_forge.functions.WorldFunctions;
import com.natamus.collective_common_forge.objects.IdAmount;
import com.natamus.collective_common_forge.services.Services;
import com.cybeza.biomespawnpoint_common_forge.config.ConfigHandler;
import com.cybeza.biomespawnpoint_common_forge.data.Constants;
import com.cybeza.biomespawnpoint_common_forge.data.Variables;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

/**
 * Static helpers that choose the spawn biome, find a spawn position, and keep a non-Overworld
 * spawn in a per-world file.
 */
public class Util {
    /**
     * Gets all configured spawn biome ids that have a positive weight.
     *
     * @param spawnBiomes The configured spawn biome entries, separated with a comma.
     * @return The spawn biome ids, or tags, as defined in the configuration.
     */
    public static List<String> getEnabledSpawnBiomes(String spawnBiomes) {
        List<String> enabledSpawnBiomes = new ArrayList<>();
        // Entries with a weight of zero or below are dropped, so they count as disabled.
        for (IdAmount spawnBiomeIdAmount : ConfigFunctions.getIdAmounts(spawnBiomes)) {
            if (spawnBiomeIdAmount.maximum <= 0) {
                continue;
            }

            enabledSpawnBiomes.add(spawnBiomeIdAmount.id);
        }
        return enabledSpawnBiomes;
    }

    /**
     * Gets every spawn biome entry that occurs in the given spawn biome list, in order.
     * Any ':weight' suffixes are part of the entries, and duplicate entries are kept.
     *
     * @param spawnBiomes The configured spawn biome entries, separated with a comma.
     * @return Every spawn biome entry that occurs in the spawn biome list.
     */
    public static List<String> getSpawnBiomeEntries(String spawnBiomes) {
        List<String> spawnBiomeEntries = new ArrayList<>();
        // Whitespace around entries is stripped, and empty pieces from ",," or a trailing comma
        // are skipped.
        for (String rawEntry : spawnBiomes.split(",")) {
            String entry = rawEntry.strip();
            if (entry.isEmpty()) {
                continue;
            }

            spawnBiomeEntries.add(entry);
        }
        return spawnBiomeEntries;
    }

    /**
     * Returns an updated Spawn Biomes config value which has the given biome enabled or disabled.
     *
     * @param spawnBiomes The configured spawn biome entries, separated with a comma.
     * @param biomeName   The full biome name, without any optional ':weight' suffix.
     * @param enabled     If the given biome should be marked as a possible spawn biome.
     * @return The spawn biome entries, separated with a comma.
     */
    public static String setSpawnBiomeEnabled(String spawnBiomes, String biomeName, boolean enabled) {
        List<String> spawnBiomeEntries = new ArrayList<>();
        for (String entry : getSpawnBiomeEntries(spawnBiomes)) {
            // Every entry with this id is dropped, duplicates included, so the biome ends up
            // listed at most once.
            if (IdAmount.getId(entry).equals(biomeName)) {
                continue;
            }

            spawnBiomeEntries.add(entry);
        }

        // The biome is re-added at the end without a weight suffix, so any earlier weight is
        // discarded and its position moves.
        if (enabled) {
            spawnBiomeEntries.add(biomeName);
        }

        // An empty list gives an empty string.
        return String.join(",", spawnBiomeEntries);
    }

    /**
     * Picks a spawn biome for a world. Each enabled biome that generates in a dimension
     * has a chance to be picked that is proportional to its weight.
     *
     * @param registryAccess The loaded world registries, used to check which dimension can generate each biome.
     * @param spawnBiomes    The configured spawn biome entries, separated with a comma.
     * @param random         The seeded world rng, so that the same world always picks the same spawn biome.
     * @return The selected spawn biome id, or tag, which generates in one of the loaded dimensions. Empty when no valid spawn biome could be selected.
     */
    public static String pickSpawnBiome(RegistryAccess registryAccess, String spawnBiomes, Random random) {
        List<IdAmount> pickableBiomes = new ArrayList<>();
        int totalWeight = 0;

        for (IdAmount spawnBiome : ConfigFunctions.getIdAmounts(spawnBiomes)) {
            if (spawnBiome.maximum <= 0) {
                continue;
            }

            // Biomes that no loaded dimension can generate are left out before their weight is
            // added, so they can never be rolled.
            if (getSpawnDimension(registryAccess, spawnBiome.id) == null) {
                Constants.logger.info("[Biome Spawn Point] Skipping '" + spawnBiome.id + "', it does not generate in any dimension.");
                continue;
            }

            pickableBiomes.add(spawnBiome);
            totalWeight += spawnBiome.maximum;
        }

        // This is reached when nothing is enabled or every enabled biome was skipped. The empty
        // result means no spawn biome.
        if (totalWeight <= 0) {
            Constants.logger.info("[Biome Spawn Point] No spawn biome set for this world.");
            return "";
        }

        // The roll is in 0 to totalWeight-1, and each weight is subtracted in config order. The
        // first biome that pushes the roll below zero wins. With plains:3 and desert:1, a roll of
        // 0 to 2 gives plains and a roll of 3 gives desert.
        int roll = random.nextInt(totalWeight);
        for (IdAmount pickableBiome : pickableBiomes) {
            roll -= pickableBiome.maximum;
            if (roll < 0) {
                return pickableBiome.id;
            }
        }
        // The loop always returns first, because the roll is below the sum of the weights it
        // subtracts.
        return "";
    }

    /**
     * Picks a spawn biome for a newly created world, using the world seed.
     * The spawn biomes entered at world creation are saved first.
     *
     * @param serverLevel The overworld of the world that is being created.
     * @return The selected spawn biome id, or tag. Empty when no valid spawn biome could be selected.
     */
    public static String pickNewWorldSpawnBiome(ServerLevel serverLevel) {
        MinecraftServer server = serverLevel.getServer();

        // Keep this before the read below, which then picks from what was just saved.
        SpawnBiomeFiles.saveWorldCreationSpawnBiomes(server);

        String spawnBiomes = SpawnBiomeFiles.getSpawnBiomesForWorld(server);
        // A fresh Random seeded with the world seed makes repeated calls with the same config pick
        // the same biome.
        return pickSpawnBiome(serverLevel.registryAccess(), spawnBiomes, new Random(serverLevel.getSeed()));
    }

    /**
     * Checks if the spawn biome picked for a newly created world is in the Overworld.
     *
     * @param serverLevel The overworld of the world that is being created.
     * @return True when the world should spawn in the Overworld.
     */
    public static boolean isNewWorldSpawnInOverworld(ServerLevel serverLevel) {
        // This saves the world-creation spawn biomes as a side effect and repeats the seeded pick,
        // which returns the same biome.
        return isSpawnBiomeInOverworld(serverLevel.registryAccess(), pickNewWorldSpawnBiome(serverLevel));
    }

    /**
     * Gets the first loaded dimension where the given biome can generate.
     * The Overworld is checked first.
     *
     * @param registryAccess The world registries, containing the loaded dimensions.
     * @param spawnBiome     The spawn biome id, or tag.
     * @return The dimension where the biome can generate. Can be null when the biome does not generate in any loaded dimension.
     */
    public static ResourceKey<LevelStem> getSpawnDimension(RegistryAccess registryAccess, String spawnBiome) {
        Registry<LevelStem> dimensionRegistry = registryAccess.registryOrThrow(Registries.LEVEL_STEM);
        // The Overworld is checked first, so a biome found in several dimensions resolves to the
        // Overworld. Other dimensions follow the registry key order.
        for (ResourceKey<LevelStem> dimensionKey : getDimensionKeysOverworldFirst(dimensionRegistry)) {
            LevelStem levelStem = dimensionRegistry.get(dimensionKey);
            // The Overworld key is always added to the list, even when the registry has no entry
            // for it.
            if (levelStem == null) {
                continue;
            }

            if (canGenerateBiome(levelStem, spawnBiome)) {
                return dimensionKey;
            }
        }
        return null;
    }

    /**
     * Gets the loaded dimensions, with the Overworld first.
     *
     * @param dimensionRegistry The dimension registry.
     * @return The dimensions, in the biome check order.
     */
    private static List<ResourceKey<LevelStem>> getDimensionKeysOverworldFirst(Registry<LevelStem> dimensionRegistry) {
        List<ResourceKey<LevelStem>> dimensionKeys = new ArrayList<>();
        dimensionKeys.add(LevelStem.OVERWORLD);
        for (ResourceKey<LevelStem> dimensionKey : dimensionRegistry.registryKeySet()) {
            // Skipped here because it is already first in the list, so it is never checked twice.
            if (dimensionKey.equals(LevelStem.OVERWORLD)) {
                continue;
            }

            dimensionKeys.add(dimensionKey);
        }
        return dimensionKeys;
    }

    /**
     * Checks if the given biome can generate in a dimension, based on the possible biomes of its biome source.
     *
     * @param levelStem  The dimension definition.
     * @param spawnBiome The spawn biome id, or tag.
     * @return True if the biome can generate in the dimension.
     */
    private static boolean canGenerateBiome(LevelStem levelStem, String spawnBiome) {
        // This uses the biome source's full set of possible biomes. A match does not mean the
        // biome lies near any given point.
        BiomeSource biomeSource = levelStem.generator().getBiomeSource();
        for (Holder<Biome> possibleBiome : biomeSource.possibleBiomes()) {
            if (isSpawnBiome(possibleBiome, spawnBiome)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if a biome holder matches a configured spawn biome entry.
     * Biome tags are configured with their '#namespace:tag' name.
     *
     * @param biome      The biome holder.
     * @param spawnBiome The spawn biome id, or tag.
     * @return True if the biome matches the entry.
     */
    private static boolean isSpawnBiome(Holder<Biome> biome, String spawnBiome) {
        // A leading '#' marks a biome tag. Ids that cannot be parsed return false instead of
        // throwing.
        if (spawnBiome.startsWith("#")) {
            ResourceLocation tagLocation = ResourceLocation.tryParse(spawnBiome.substring(1));
            return tagLocation != null && biome.is(TagKey.create(Registries.BIOME, tagLocation));
        }

        ResourceLocation biomeLocation = ResourceLocation.tryParse(spawnBiome);
        return biomeLocation != null && biome.is(biomeLocation);
    }

    /**
     * Gets the dimension where the chosen spawn biome can generate.
     * Defaults to the Overworld when the biome does not generate in any dimension or when that dimension is not loaded.
     *
     * @param server     The world server.
     * @param spawnBiome The spawn biome id, or tag.
     * @return The dimension where the biome can generate, or where the spawn point should be set.
     */
    public static ServerLevel getSpawnLevel(MinecraftServer server, String spawnBiome) {
        ResourceKey<LevelStem> spawnDimension = getSpawnDimension(server.registryAccess(), spawnBiome);
        // A biome that generates nowhere falls back to the Overworld, in line with
        // isSpawnBiomeInOverworld.
        if (spawnDimension == null) {
            return server.overworld();
        }

        // The dimension key is rebuilt from the LevelStem key's location to look up the loaded
        // level.
        ServerLevel spawnLevel = server.getLevel(ResourceKey.create(Registries.DIMENSION, spawnDimension.location()));
        // The stem can be registered while no level is loaded for it. The Overworld is used then.
        if (spawnLevel == null) {
            return server.overworld();
        }
        return spawnLevel;
    }

    /**
     * Checks if the world should spawn in the vanilla Overworld.
     * This is also the case when the spawn biome does not generate in any dimension.
     *
     * @param registryAccess The loaded world registries, used to check which dimension can generate the spawn biome.
     * @param spawnBiome     The spawn biome id, or tag.
     * @return True when the world should spawn in the Overworld.
     */
    public static boolean isSpawnBiomeInOverworld(RegistryAccess registryAccess, String spawnBiome) {
        ResourceKey<LevelStem> spawnDimension = getSpawnDimension(registryAccess, spawnBiome);
        // A null dimension counts as the Overworld, the same fallback getSpawnLevel uses.
        return spawnDimension == null || spawnDimension.equals(LevelStem.OVERWORLD);
    }

    /**
     * Gets an appropriate spawn position in the given world.
     * This tries to find a nearby biome. When Village Spawn Point is enabled, a nearby village is used if one is found.
     *
     * @param serverLevel The world that is being loaded.
     * @param spawnBiome  The configured spawn biome.
     * @param searchCenter The center where the biome search should start.
     * @return The spawn position in the world.
     *         If the Village Spawn Point mod is enabled in the Overworld this will try to get a village spawn point in the retrieved biome.
     *         Can be null if no spawn position could be found.
     */
    public static BlockPos findSpawnPos(ServerLevel serverLevel, String spawnBiome, BlockPos searchCenter) {
        BlockPos spawnPos = null;

        // A blank biome skips the biome search. Only a village can then supply a position.
        if (!spawnBiome.isBlank()) {
            Constants.logger.info("[Biome Spawn Point] Finding the nearest '" + spawnBiome + "' biome. This might take a few seconds.");
            spawnPos = BlockPosFunctions.getNearbyBiome(serverLevel, searchCenter, spawnBiome, ConfigHandler.biomeSearchRadius, ConfigHandler.minimumDistanceFromBiomeEdge, ConfigHandler.preferSpawningOnLand);
            if (spawnPos != null) {
                Constants.logger.info("[Biome Spawn Point] Biome found!");
            }
        }

        WorldOptions worldOptions = serverLevel.getServer().getWorldData().worldGenOptions();
        // The village step runs only when that mod is present and its option is on, structures
        // generate, and this is the Overworld.
        if (isVillageSpawnPointEnabled() && isSpawnInVillageEnabled(serverLevel.getServer()) && worldOptions.generateStructures() && serverLevel.dimension().equals(Level.OVERWORLD)) {
            BlockPos villagePos;
            // With no biome found, the search is around the original centre. Otherwise the village
            // must be in the biome that was found.
            if (spawnPos == null) {
                Constants.logger.info("[Biome Spawn Point] Unable to find biome, but Village Spawn Point installed, finding village near x=" + searchCenter.getX() + ", z=" + searchCenter.getZ() + ".");
                villagePos = VillageSpawnFunctions.getVillageSpawnPos(serverLevel, searchCenter);
            }
            else {
                Constants.logger.info("[Biome Spawn Point] Village Spawn Point installed, finding a village in the biome. This might take a few seconds.");
                villagePos = VillageSpawnFunctions.getVillageSpawnPosInSameBiome(serverLevel, spawnPos);
            }

            // A village overrides the biome position. If none is found, the biome position,
            // possibly null, is kept.
            if (villagePos != null) {
                Constants.logger.info("[Biome Spawn Point] Nearby village found.");
                spawnPos = villagePos;
            }
        }

        return spawnPos;
    }

    /**
     * Whether the spawn position should be moved near a valid village.
     * It follows the Village Spawn Point spawnInVillage config option, which defaults to true.
     *
     * @param server The world server.
     * @return True if a valid village should be used for world spawn.
     */
    public static boolean isSpawnInVillageEnabled(MinecraftServer server) {
        // This is true when the option cannot be read.
        return ConfigFunctions.getConfigBoolean(server, "villagespawnpoint", "spawnInVillage", true);
    }

    /**
     * Sets the world spawn for the given dimension of the world.
     * For the Overworld this calls the {@link ServerLevel#setDefaultSpawnPos} method and clears any stored dimension spawn.
     * For other dimensions the spawn position is stored separately, see {@link Variables#spawnDimension}.
     *
     * @param serverLevel  The world that is being loaded.
     * @param spawnPos The spawn position.
     */
    public static void setWorldSpawn(ServerLevel serverLevel, BlockPos spawnPos) {
        // Other dimensions leave the vanilla default spawn untouched and store their position in
        // the dimension spawn file instead.
        if (!serverLevel.dimension().equals(Level.OVERWORLD)) {
            setDimensionSpawn(serverLevel, spawnPos);
            return;
        }

        // The stored dimension spawn is cleared after this, so an older non-Overworld spawn no
        // longer redirects players.
        serverLevel.setDefaultSpawnPos(spawnPos, 1.0F);
        clearDimensionSpawn(serverLevel.getServer());
    }

    /**
     * Places the bonus chest when the world is set to generate one.
     *
     * @param serverLevel The world.
     * @param spawnPos The spawn position around which the bonus chest can be placed.
     */
    public static void placeBonusChestIfEnabled(ServerLevel serverLevel, BlockPos spawnPos) {
        if (serverLevel.getServer().getWorldData().worldGenOptions().generateBonusChest()) {
            FeatureFunctions.placeBonusChest(serverLevel, spawnPos);
        }
    }

    /**
     * Places the bonus chest at the Overworld spawn when the world is set to generate one.
     *
     * @param server The world server.
     */
    public static void placeBonusChestAtOverworldSpawnIfEnabled(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        placeBonusChestIfEnabled(overworld, overworld.getSharedSpawnPos());
    }

    /**
     * Checks if the Village Spawn Point mod is loaded and enabled.
     *
     * @return True if the spawn point search can be extended with Village Spawn Point.
     */
    public static boolean isVillageSpawnPointEnabled() {
        // Both checks are needed, because the mod can be loaded yet disabled through the toggle
        // config.
        return Services.MODLOADER.isModLoaded("villagespawnpoint") && !DuskConfigModToggles.isDisabledCybezaMod("villagespawnpoint");
    }

    private static File getDimensionSpawnFile(MinecraftServer server) {
        // The file is at <world>/data/biomespawnpoint/dimensionspawn.txt.
        return new File(WorldFunctions.getWorldPath(server) + File.separator + "data" + File.separator + "biomespawnpoint" + File.separator + "dimensionspawn.txt");
    }

    /**
     * Loads the spawn position and dimension stored for worlds where the spawn biome is not in the Overworld.
     *
     * @param server The world server.
     */
    public static void loadDimensionSpawn(MinecraftServer server) {
        // Both fields are reset first, so a missing or invalid file leaves no values from a
        // previously loaded world.
        Variables.spawnDimension = null;
        Variables.spawnDimensionPos = null;

        File file = getDimensionSpawnFile(server);
        if (!file.isFile()) {
            return;
        }

        try {
            // The expected format is "namespace:path,x,y,z" on one line. split always yields at
            // least one element, so values[0] exists.
            String[] values = Files.readString(file.toPath()).strip().split(",");
            ResourceLocation dimensionLocation = ResourceLocation.tryParse(values[0]);

            // A wrong field count or an unparseable dimension id leaves both fields null.
            if (values.length != 4 || dimensionLocation == null) {
                return;
            }

            Variables.spawnDimensionPos = new BlockPos(Integer.parseInt(values[1]), Integer.parseInt(values[2]), Integer.parseInt(values[3]));
            Variables.spawnDimension = ResourceKey.create(Registries.DIMENSION, dimensionLocation);
        }
        catch (Exception e) {
            Constants.logger.warn("[Biome Spawn Point] Unable to read " + file.getName() + ": " + e.getMessage());
        }
    }

    /**
     * Stores the spawn position and dimension for a world where the spawn biome is not in the Overworld.
     *
     * @param serverLevel  The world that is being loaded.
     * @param spawnPos The spawn position.
     */
    public static void setDimensionSpawn(ServerLevel serverLevel, BlockPos spawnPos) {
        // Memory is updated before the write, so a failed write is only logged and the spawn still
        // holds until the next load.
        Variables.spawnDimension = serverLevel.dimension();
        Variables.spawnDimensionPos = spawnPos;

        File file = getDimensionSpawnFile(serverLevel.getServer());
        // This creates the data/biomespawnpoint folders when they are missing.
        file.getParentFile().mkdirs();

        try {
            PrintWriter printWriter = new PrintWriter(file, StandardCharsets.UTF_8);
            // This is the format loadDimensionSpawn reads. The trailing line separator is removed
            // there by strip.
            printWriter.println(serverLevel.dimension().location() + "," + spawnPos.getX() + "," + spawnPos.getY() + "," + spawnPos.getZ());
            printWriter.close();
        }
        catch (IOException e) {
            Constants.logger.warn("[Biome Spawn Point] Unable to save " + file.getName() + ": " + e.getMessage());
        }
    }

    /**
     * Removes any stored dimension specific spawn position, so the normal Overworld spawn is used.
     *
     * @param server The world server.
     */
    public static void clearDimensionSpawn(MinecraftServer server) {
        Variables.spawnDimension = null;
        Variables.spawnDimensionPos = null;

        try {
            // A failed delete is ignored. The memory fields are already cleared, but the file
            // would be read again on the next load.
            Files.deleteIfExists(getDimensionSpawnFile(server).toPath());
        }
        catch (IOException ignored) {}
    }

    /**
     * Gets the server level that contains the stored dimension specific spawn position.
     *
     * @param server The world server.
     * @return The spawn dimension level. Null when no spawn dimension is stored, or when the dimension does not exist in the world.
     */
    public static ServerLevel getDimensionSpawnLevel(MinecraftServer server) {
        if (Variables.spawnDimension == null) {
            return null;
        }
        // Null when the stored dimension has no loaded level in this server.
        return server.getLevel(Variables.spawnDimension);
    }

    /**
     * Prepares a respawn: a player without a respawn position respawns at the stored dimension spawn, when there is one.
     *
     * @param server The world server.
     * @param hasRespawnPosition If the player has a respawn position.
     */
    public static void prepareRespawn(MinecraftServer server, boolean hasRespawnPosition) {
        Variables.respawningInDimensionSpawn = !hasRespawnPosition && getDimensionSpawnLevel(server) != null;
    }

    /**
     * Gets the level a player respawns in.
     *
     * @param server The world server.
     * @param respawnLevel The level the player would respawn in without the dimension spawn.
     * @return The spawn dimension level while the player respawns at the dimension spawn, else the given level.
     */
    public static ServerLevel getRespawnLevel(MinecraftServer server, ServerLevel respawnLevel) {
        if (Variables.respawningInDimensionSpawn) {
            return getDimensionSpawnLevel(server);
        }
        return respawnLevel;
    }

    /**
     * Teleports a player to the spawn position stored for the spawn dimension.
     *
     * @param serverPlayer  The player that should be teleported.
     * @param spawnLevel The spawn dimension level.
     */
    public static void teleportToDimensionSpawn(ServerPlayer serverPlayer, ServerLevel spawnLevel) {
        // This expects a stored position. Callers get spawnLevel from getDimensionSpawnLevel,
        // which is non-null only when a dimension is stored.
        BlockPos spawnPos = Variables.spawnDimensionPos;
        // Adding 0.5 centres the player on the block on x and z. The current rotation is kept.
        serverPlayer.teleportTo(spawnLevel, spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D, serverPlayer.getYRot(), serverPlayer.getXRot());
    }

    /**
     * Gets the dimension transition towards the spawn dimension.
     * Returns a new transition leading towards the stored spawn dimension when the player uses the world spawn,
     * i.e. has no respawn position or its respawn block is missing.
     *
     * @param serverPlayer  The player that is changing dimensions.
     * @param vanillaTransition The vanilla dimension transition.
     * @param postDimensionTransition The callback to run after the transition.
     * @return The new dimension transition towards the spawn dimension. Null when the vanilla transition should be used.
     */
    public static DimensionTransition getDimensionSpawnTransition(ServerPlayer serverPlayer, DimensionTransition vanillaTransition, DimensionTransition.PostDimensionTransition postDimensionTransition) {
        // The world spawn applies when the player has no respawn point, or its bed or anchor is
        // missing.
        boolean usesWorldSpawn = serverPlayer.getRespawnPosition() == null || vanillaTransition.missingRespawnBlock();
        if (!usesWorldSpawn) {
            return null;
        }

        ServerLevel spawnLevel = getDimensionSpawnLevel(serverPlayer.server);
        if (spawnLevel == null) {
            return null;
        }

        // atBottomCenterOf centres x and z only. For example, (10, 64, -3) becomes (10.5, 64,
        // -2.5).
        Vec3 spawnPos = Vec3.atBottomCenterOf(Variables.spawnDimensionPos);
        // The transition keeps the vanilla yaw and missing-block flag, and resets velocity and
        // pitch to zero.
        return new DimensionTransition(spawnLevel, spawnPos, Vec3.ZERO, vanillaTransition.yRot(), 0.0F, vanillaTransition.missingRespawnBlock(), postDimensionTransition);
    }
}
