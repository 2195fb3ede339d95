/*
 * Registers one admin command under two names, biomespawnpoint and bsp, which lets an operator
 * with permission level 2 turn biomes or biome tags on and off as spawn biomes and move the world
 * spawn. The enable and disable branches read the world's spawn-biome string through
 * SpawnBiomeFiles, edit it with Util, save it back and list the resulting entries; their tab
 * completion reads the same string. Repick and reset share moveWorldSpawn, which picks a biome
 * with the given Random, searches near a center and sets the world spawn only when a position is
 * found.
 */
package com.cybeza.biomespawnpoint_common_forge.cmds;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.natamus.collective_common_forge.data.GlobalVariables;
import com.natamus.collective_common_forge.functions.MessageFunctions;
import com.cybeza.biomespawnpoint_common_forge.config.ConfigHandler;
import com.cybeza.biomespawnpoint_common_forge.util.SpawnBiomeFiles;
import com.cybeza.biomespawnpoint_common_forge.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.commands.arguments.ResourceOrTagKeyArgument;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;

public class CommandBiomeSpawnPoint {
    /**
     * Passed to getResourceOrTagKey in setBiomeEnabled; its message uses the same translation key
     * as the unknown-biome chat reply.
     */
    private static final DynamicCommandExceptionType invalidBiomeException = new DynamicCommandExceptionType((biome) -> Component.translatable("collective.biomespawnpoint.message.unknownbiome", biome));

    public CommandBiomeSpawnPoint() {
    }

    /**
     * Both names get the same tree; getCommand takes the name so the usage text shows the name the
     * player typed.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(getCommand("biomespawnpoint"));
        dispatcher.register(getCommand("bsp"));
    }

    /**
     * Every branch requires permission level 2. The bare command and usage both print help and
     * return 1; enable and disable both take a biome key or #tag and differ only in their
     * suggestion provider and the flag they pass.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> getCommand(String commandName) {
        return Commands.literal(commandName).requires((source) -> {
            return source.hasPermission(2);
        }).executes((command) -> {
            showUsage(command.getSource(), commandName);
            return 1;
        }).then(Commands.literal("usage").executes((command) -> {
            showUsage(command.getSource(), commandName);
            return 1;
        })).then(Commands.literal("enable").then(Commands.argument("biome", ResourceOrTagKeyArgument.resourceOrTagKey(Registries.BIOME)).suggests(CommandBiomeSpawnPoint::suggestBiomesToEnable).executes((command) -> {
            return setBiomeEnabled(command, true);
        }))).then(Commands.literal("disable").then(Commands.argument("biome", ResourceOrTagKeyArgument.resourceOrTagKey(Registries.BIOME)).suggests(CommandBiomeSpawnPoint::suggestEnabledBiomes).executes((command) -> {
            return setBiomeEnabled(command, false);
        }))).then(Commands.literal("repick").executes((command) -> {
            // Each center coordinate falls in [-radius, radius]: nextInt(2r+1) gives 0..2r, then r
            // is subtracted. With radius 100, a draw of 0 gives -100 and a draw of 200 gives 100.
            // A radius of 0 always gives 0,0, and Y stays 0.
            int searchRadius = ConfigHandler.biomeSearchRadius;
            int searchCenterX = GlobalVariables.random.nextInt(searchRadius * 2 + 1) - searchRadius;
            int searchCenterZ = GlobalVariables.random.nextInt(searchRadius * 2 + 1) - searchRadius;
            return moveWorldSpawn(command.getSource(), GlobalVariables.random, new BlockPos(searchCenterX, 0, searchCenterZ));
        })).then(Commands.literal("reset").executes((command) -> {
            // Reset uses a fresh Random seeded from getSeed() instead of the shared
            // GlobalVariables.random, and searches from 0,0,0 rather than a random offset.
            ServerLevel serverLevel = command.getSource().getServer().overworld();
            return moveWorldSpawn(command.getSource(), new Random(serverLevel.getSeed()), new BlockPos(0, 0, 0));
        }));
    }

    /**
     * Returns 1 only when the stored list actually changes. An unknown biome, or a request that
     * matches the current state, sends a message and returns 0 without writing the file.
     */
    private static int setBiomeEnabled(CommandContext<CommandSourceStack> command, boolean enable) throws CommandSyntaxException {
        CommandSourceStack source = command.getSource();
        MinecraftServer server = source.getServer();
        ResourceOrTagKeyArgument.Result<Biome> biome = ResourceOrTagKeyArgument.getResourceOrTagKey(command, "biome", Registries.BIOME, invalidBiomeException);
        // asPrintable gives the id with a leading # for tags, for example #minecraft:is_forest, so
        // the same form is checked and stored.
        String biomeName = biome.asPrintable();
        Registry<Biome> biomeRegistry = server.registryAccess().registryOrThrow(Registries.BIOME);
        // Parsing the argument does not consult the registry, so this rejects ids and tags the
        // server does not have.
        if (!existsInWorld(biomeRegistry, biome)) {
            MessageFunctions.sendTranslatableMessage(source, "collective.biomespawnpoint.message.unknownbiome", true, ChatFormatting.RED, biomeName);
            return 0;
        } else {
            String spawnBiomes = SpawnBiomeFiles.getSpawnBiomesForWorld(server);
            // Membership is an exact string match against the enabled entries, so minecraft:plains
            // and a tag containing it count as separate entries.
            boolean isEnabled = Util.getEnabledSpawnBiomes(spawnBiomes).contains(biomeName);
            if (isEnabled && enable) {
                MessageFunctions.sendTranslatableMessage(source, "collective.biomespawnpoint.message.alreadyenabled", true, ChatFormatting.YELLOW, biomeName);
                return 0;
            } else if (!isEnabled && !enable) {
                MessageFunctions.sendTranslatableMessage(source, "collective.biomespawnpoint.message.alreadydisabled", true, ChatFormatting.YELLOW, biomeName);
                return 0;
            } else {
                // The new string is saved before the replies, and showSpawnBiomes prints from this
                // in-memory string rather than rereading the file.
                String newSpawnBiomes = Util.setSpawnBiomeEnabled(spawnBiomes, biomeName, enable);
                SpawnBiomeFiles.saveSpawnBiomesForWorld(server, newSpawnBiomes);
                if (enable) {
                    MessageFunctions.sendTranslatableMessage(source, "collective.biomespawnpoint.message.enabledbiome", true, ChatFormatting.DARK_GREEN, biomeName);
                } else {
                    MessageFunctions.sendTranslatableMessage(source, "collective.biomespawnpoint.message.disabledbiome", true, ChatFormatting.DARK_GREEN, biomeName);
                }

                showSpawnBiomes(source, newSpawnBiomes);
                return 1;
            }
        }
    }

    /**
     * Rereads the world's stored string on every call; both suggestion providers go through it.
     */
    private static List<String> getEnabledSpawnBiomesForWorld(CommandContext<CommandSourceStack> command) {
        String spawnBiomes = SpawnBiomeFiles.getSpawnBiomesForWorld(command.getSource().getServer());
        return Util.getEnabledSpawnBiomes(spawnBiomes);
    }

    /**
     * Offers every registry biome id that is not already enabled. Tags are not suggested here,
     * though the argument still accepts #tag input.
     */
    private static CompletableFuture<Suggestions> suggestBiomesToEnable(CommandContext<CommandSourceStack> command, SuggestionsBuilder builder) {
        Registry<Biome> biomeRegistry = command.getSource().getServer().registryAccess().registryOrThrow(Registries.BIOME);
        List<String> enabledBiomes = getEnabledSpawnBiomesForWorld(command);
        List<ResourceLocation> biomesToEnable = new ArrayList<>();
        Iterator<ResourceLocation> biomeIterator = biomeRegistry.keySet().iterator();

        while(biomeIterator.hasNext()) {
            ResourceLocation biomeIdentifier = biomeIterator.next();
            // Compares the id's string form, such as minecraft:plains, with the stored entries; a
            // stored #tag never matches a plain id, so tags do not hide biomes.
            if (!enabledBiomes.contains(biomeIdentifier.toString())) {
                biomesToEnable.add(biomeIdentifier);
            }
        }

        return SharedSuggestionProvider.suggestResource(biomesToEnable, builder);
    }

    /**
     * Splits the enabled entries into tags and plain ids so that each is suggested in its own
     * form.
     */
    private static CompletableFuture<Suggestions> suggestEnabledBiomes(CommandContext<CommandSourceStack> command, SuggestionsBuilder builder) {
        List<ResourceLocation> enabledBiomeIdentifiers = new ArrayList<>();
        List<ResourceLocation> enabledTagIdentifiers = new ArrayList<>();
        Iterator<String> enabledBiomeIterator = getEnabledSpawnBiomesForWorld(command).iterator();

        while(enabledBiomeIterator.hasNext()) {
            String enabledBiome = enabledBiomeIterator.next();
            // Every # is removed before parsing because ResourceLocation does not accept it;
            // entries that still fail to parse give null and are skipped. For example,
            // #minecraft:is_forest becomes minecraft:is_forest and goes to the tag list.
            ResourceLocation identifier = ResourceLocation.tryParse(enabledBiome.replace("#", ""));
            if (identifier != null) {
                if (enabledBiome.startsWith("#")) {
                    enabledTagIdentifiers.add(identifier);
                } else {
                    enabledBiomeIdentifiers.add(identifier);
                }
            }
        }

        // Both calls fill the same builder, so the returned future also carries the #-prefixed tag
        // suggestions added here.
        SharedSuggestionProvider.suggestResource(enabledTagIdentifiers, builder, "#");
        return SharedSuggestionProvider.suggestResource(enabledBiomeIdentifiers, builder);
    }

    /**
     * The argument holds either a key (left) or a tag (right). A key must be in the registry; a
     * tag counts only when getTag finds it.
     */
    private static boolean existsInWorld(Registry<Biome> biomeRegistry, ResourceOrTagKeyArgument.Result<Biome> biome) {
        Optional<ResourceKey<Biome>> optionalBiomeKey = biome.unwrap().left();
        if (optionalBiomeKey.isPresent()) {
            return biomeRegistry.containsKey(optionalBiomeKey.get());
        } else {
            Optional<TagKey<Biome>> optionalBiomeTag = biome.unwrap().right();
            // A tag that parses but has no entry in this registry gives false, and setBiomeEnabled
            // then replies with the unknown-biome message.
            return optionalBiomeTag.isPresent() && biomeRegistry.getTag(optionalBiomeTag.get()).isPresent();
        }
    }

    /**
     * Prints each entry from Util.getSpawnBiomeEntries on its own indented gray line, or a single
     * red N/A when there are none.
     */
    private static void showSpawnBiomes(CommandSourceStack source, String spawnBiomes) {
        List<String> spawnBiomeEntries = Util.getSpawnBiomeEntries(spawnBiomes);
        if (spawnBiomeEntries.isEmpty()) {
            MessageFunctions.sendMessage(source, " " + "N/A", ChatFormatting.RED);
        } else {
            Iterator<String> entryIterator = spawnBiomeEntries.iterator();

            while(entryIterator.hasNext()) {
                String spawnBiomeEntry = entryIterator.next();
                MessageFunctions.sendMessage(source, " " + spawnBiomeEntry, ChatFormatting.GRAY);
            }

        }
    }

    /**
     * Returns 1 after moving the spawn and reporting its position and biome. It returns 0 when no
     * position is found, and the world spawn is then left unchanged.
     */
    private static int moveWorldSpawn(CommandSourceStack source, Random random, BlockPos searchCenter) {
        MinecraftServer server = source.getServer();
        // The biome is picked from the currently stored list, and that choice also decides which
        // level getSpawnLevel returns for the search.
        String spawnBiome = Util.pickSpawnBiome(server.registryAccess(), SpawnBiomeFiles.getSpawnBiomesForWorld(server), random);
        ServerLevel serverLevel = Util.getSpawnLevel(server, spawnBiome);
        BlockPos spawnPos = Util.findSpawnPos(serverLevel, spawnBiome, searchCenter);
        if (spawnPos == null) {
            MessageFunctions.sendTranslatableMessage(source, "collective.biomespawnpoint.message.nospawnfound", true, ChatFormatting.RED);
            return 0;
        } else {
            Util.setWorldSpawn(serverLevel, spawnPos);
            MessageFunctions.sendTranslatableMessage(source, "collective.biomespawnpoint.message.movedspawn", true, ChatFormatting.DARK_GREEN);
            MessageFunctions.sendTranslatableMessage(source, " ", "collective.biomespawnpoint.message.spawnposition", ChatFormatting.GRAY, spawnPos.getX(), spawnPos.getY(), spawnPos.getZ());
            // The biome shown is read back from the level at the chosen position, not taken from
            // the picked entry, so a picked tag is reported as the actual biome found there.
            MessageFunctions.sendTranslatableMessage(source, " ", "collective.biomespawnpoint.message.spawnbiome", ChatFormatting.GRAY, getBiomeName(serverLevel, spawnPos));
            return 1;
        }
    }

    /**
     * Lists each subcommand with the name used to run it, each followed by its translated
     * description on an indented line.
     */
    private static void showUsage(CommandSourceStack source, String commandName) {
        MessageFunctions.sendTranslatableMessage(source, "collective.shared.message.usage", true, ChatFormatting.DARK_GREEN, "Biome Spawn Point");
        MessageFunctions.sendMessage(source, " /" + commandName + " usage", ChatFormatting.DARK_GREEN);
        MessageFunctions.sendTranslatableMessage(source, "  ", "collective.shared.message.showmessage", ChatFormatting.GRAY);
        MessageFunctions.sendMessage(source, " /" + commandName + " enable <biome>", ChatFormatting.DARK_GREEN);
        MessageFunctions.sendTranslatableMessage(source, "  ", "collective.biomespawnpoint.message.enablesbiome", ChatFormatting.GRAY);
        MessageFunctions.sendMessage(source, " /" + commandName + " disable <biome>", ChatFormatting.DARK_GREEN);
        MessageFunctions.sendTranslatableMessage(source, "  ", "collective.biomespawnpoint.message.disablesbiome", ChatFormatting.GRAY);
        MessageFunctions.sendMessage(source, " /" + commandName + " repick", ChatFormatting.DARK_GREEN);
        MessageFunctions.sendTranslatableMessage(source, "  ", "collective.biomespawnpoint.message.repicksspawn", ChatFormatting.GRAY);
        MessageFunctions.sendMessage(source, " /" + commandName + " reset", ChatFormatting.DARK_GREEN);
        MessageFunctions.sendTranslatableMessage(source, "  ", "collective.biomespawnpoint.message.resetsspawn", ChatFormatting.GRAY);
    }

    private static String getBiomeName(ServerLevel serverLevel, BlockPos pos) {
        Optional<ResourceKey<Biome>> optionalBiomeKey = serverLevel.getBiome(pos).unwrapKey();
        // Falls back to ? when the biome at the position has no registry key.
        if (!optionalBiomeKey.isPresent()) {
            return "?";
        } else {
            return optionalBiomeKey.get().location().toString();
        }
    }
}
