package com.cybeza.biomespawnpoint_common_fabric.cmds;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.natamus.collective_common_fabric.data.GlobalVariables;
import com.natamus.collective_common_fabric.functions.MessageFunctions;
import com.cybeza.biomespawnpoint_common_fabric.config.ConfigHandler;
import com.cybeza.biomespawnpoint_common_fabric.util.SpawnBiomeFiles;
import com.cybeza.biomespawnpoint_common_fabric.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_124;
import net.minecraft.class_1959;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7066;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public class CommandBiomeSpawnPoint {
    /**
     * Failure raised when the biome argument cannot be parsed; it reuses the same unknownbiome
     * message key as the existsInWorld check.
     */
    private static final DynamicCommandExceptionType invalidBiomeException = new DynamicCommandExceptionType((biome) -> class_2561.method_43469("collective.biomespawnpoint.message.unknownbiome", new Object[]{biome}));

    public CommandBiomeSpawnPoint() {
    }

    /**
     * Registers the same tree twice so "bsp" works as a full alias; each alias shows its own name
     * in the usage text.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(getCommand("biomespawnpoint"));
        dispatcher.register(getCommand("bsp"));
    }

    private static LiteralArgumentBuilder<class_2168> getCommand(String commandName) {
        // The requires check covers the root, so every subcommand inherits it. Commands return 1
        // on success and 0 when nothing changed.
        return (LiteralArgumentBuilder) ((LiteralArgumentBuilder) ((LiteralArgumentBuilder) ((LiteralArgumentBuilder) ((LiteralArgumentBuilder) ((LiteralArgumentBuilder) ((LiteralArgumentBuilder) class_2170.method_9247(commandName).requires((iCommandSender) -> {
            return iCommandSender.method_9259(2);
        })).executes((command) -> {
            showUsage((class_2168)command.getSource(), commandName);
            return 1;
        })).then(class_2170.method_9247("usage").executes((command) -> {
            showUsage((class_2168)command.getSource(), commandName);
            return 1;
        }))).then(class_2170.method_9247("enable").then(class_2170.method_9244("biome", class_7066.method_41170(class_7924.field_41236)).suggests(CommandBiomeSpawnPoint::suggestBiomesToEnable).executes((command) -> {
            return setBiomeEnabled(command, true);
        })))).then(class_2170.method_9247("disable").then(class_2170.method_9244("biome", class_7066.method_41170(class_7924.field_41236)).suggests(CommandBiomeSpawnPoint::suggestEnabledBiomes).executes((command) -> {
            return setBiomeEnabled(command, false);
        })))).then(class_2170.method_9247("repick").executes((command) -> {
            int searchRadius = ConfigHandler.biomeSearchRadius;
            // nextInt needs a positive bound, so the radius must be zero or more. With radius 100
            // the bound is 201, giving 0..200, shifted to -100..100.
            int searchCenterX = GlobalVariables.random.nextInt(searchRadius * 2 + 1) - searchRadius;
            int searchCenterZ = GlobalVariables.random.nextInt(searchRadius * 2 + 1) - searchRadius;
            return moveWorldSpawn((class_2168)command.getSource(), GlobalVariables.random, new class_2338(searchCenterX, 0, searchCenterZ));
        }))).then(class_2170.method_9247("reset").executes((command) -> {
            // Reset uses a fresh Random seeded from method_8412() instead of the shared
            // GlobalVariables.random, and searches from 0,0,0 rather than a random offset.
            class_3218 serverLevel = ((class_2168)command.getSource()).method_9211().method_30002();
            return moveWorldSpawn((class_2168)command.getSource(), new Random(serverLevel.method_8412()), new class_2338(0, 0, 0));
        }));
    }

    /**
     * Adds or removes one biome or tag in this world's spawn list and saves it only when its state
     * actually changes.
     */
    private static int setBiomeEnabled(CommandContext<class_2168> command, boolean enable) throws CommandSyntaxException {
        class_2168 source = (class_2168)command.getSource();
        MinecraftServer server = source.method_9211();
        class_7066.class_7068<class_1959> biome = class_7066.method_41166(command, "biome", class_7924.field_41236, invalidBiomeException);
        String biomeName = biome.method_41176();
        class_2378<class_1959> biomeRegistry = server.method_30611().method_30530(class_7924.field_41236);
        // A parsed argument can still be absent from this server's registry, so it is checked
        // before the list is touched.
        if (!existsInWorld(biomeRegistry, biome)) {
            MessageFunctions.sendTranslatableMessage(source, "collective.biomespawnpoint.message.unknownbiome", true, class_124.field_1061, new Object[]{biomeName});
            return 0;
        } else {
            String spawnBiomes = SpawnBiomeFiles.getSpawnBiomesForWorld(server);
            boolean isEnabled = Util.getEnabledSpawnBiomes(spawnBiomes).contains(biomeName);
            // Enabling an enabled entry or disabling a disabled one returns 0 without writing the
            // file.
            if (isEnabled && enable) {
                MessageFunctions.sendTranslatableMessage(source, "collective.biomespawnpoint.message.alreadyenabled", true, class_124.field_1054, new Object[]{biomeName});
                return 0;
            } else if (!isEnabled && !enable) {
                MessageFunctions.sendTranslatableMessage(source, "collective.biomespawnpoint.message.alreadydisabled", true, class_124.field_1054, new Object[]{biomeName});
                return 0;
            } else {
                // Save first, then report, so the printed list matches what was stored.
                String newSpawnBiomes = Util.setSpawnBiomeEnabled(spawnBiomes, biomeName, enable);
                SpawnBiomeFiles.saveSpawnBiomesForWorld(server, newSpawnBiomes);
                if (enable) {
                    MessageFunctions.sendTranslatableMessage(source, "collective.biomespawnpoint.message.enabledbiome", true, class_124.field_1077, new Object[]{biomeName});
                } else {
                    MessageFunctions.sendTranslatableMessage(source, "collective.biomespawnpoint.message.disabledbiome", true, class_124.field_1077, new Object[]{biomeName});
                }

                showSpawnBiomes(source, newSpawnBiomes);
                return 1;
            }
        }
    }

    private static List<String> getEnabledSpawnBiomesForWorld(CommandContext<class_2168> command) {
        String spawnBiomes = SpawnBiomeFiles.getSpawnBiomesForWorld(((class_2168)command.getSource()).method_9211());
        return Util.getEnabledSpawnBiomes(spawnBiomes);
    }

    /**
     * Suggests every registry id not already enabled; enabled entries are matched by their
     * toString form.
     */
    private static CompletableFuture<Suggestions> suggestBiomesToEnable(CommandContext<class_2168> command, SuggestionsBuilder builder) {
        class_2378<class_1959> biomeRegistry = ((class_2168)command.getSource()).method_9211().method_30611().method_30530(class_7924.field_41236);
        List<String> enabledBiomes = getEnabledSpawnBiomesForWorld(command);
        List<class_2960> biomesToEnable = new ArrayList();
        Iterator biomeIterator = biomeRegistry.method_10235().iterator();

        while(biomeIterator.hasNext()) {
            class_2960 biomeIdentifier = (class_2960)biomeIterator.next();
            if (!enabledBiomes.contains(biomeIdentifier.toString())) {
                biomesToEnable.add(biomeIdentifier);
            }
        }

        return class_2172.method_9270(biomesToEnable, builder);
    }

    /**
     * Entries starting with "#" are suggested as tags and the rest as plain ids. Entries that fail
     * to parse are dropped.
     */
    private static CompletableFuture<Suggestions> suggestEnabledBiomes(CommandContext<class_2168> command, SuggestionsBuilder builder) {
        List<class_2960> enabledBiomeIdentifiers = new ArrayList();
        List<class_2960> enabledTagIdentifiers = new ArrayList();
        Iterator enabledBiomeIterator = getEnabledSpawnBiomesForWorld(command).iterator();

        while(enabledBiomeIterator.hasNext()) {
            String enabledBiome = (String)enabledBiomeIterator.next();
            // replace strips every "#" in the entry, not only a leading one.
            class_2960 identifier = class_2960.method_12829(enabledBiome.replace("#", ""));
            if (identifier != null) {
                if (enabledBiome.startsWith("#")) {
                    enabledTagIdentifiers.add(identifier);
                } else {
                    enabledBiomeIdentifiers.add(identifier);
                }
            }
        }

        // Tags go into the builder first with their "#" prefix restored, then plain ids join the
        // same builder.
        class_2172.method_9258(enabledTagIdentifiers, builder, "#");
        return class_2172.method_9270(enabledBiomeIdentifiers, builder);
    }

    /**
     * The argument holds either a key (left) or a tag (right). A key must be in the registry; a
     * tag counts only when method_40266 finds it.
     */
    private static boolean existsInWorld(class_2378<class_1959> biomeRegistry, class_7066.class_7068<class_1959> biome) {
        Optional<class_5321<class_1959>> optionalBiomeKey = biome.method_41173().left();
        if (optionalBiomeKey.isPresent()) {
            return biomeRegistry.method_35842((class_5321)optionalBiomeKey.get());
        } else {
            Optional<class_6862<class_1959>> optionalBiomeTag = biome.method_41173().right();
            return optionalBiomeTag.isPresent() && biomeRegistry.method_40266((class_6862)optionalBiomeTag.get()).isPresent();
        }
    }

    private static void showSpawnBiomes(class_2168 source, String spawnBiomes) {
        List<String> spawnBiomeEntries = Util.getSpawnBiomeEntries(spawnBiomes);
        // An empty list prints "N/A" instead of printing nothing.
        if (spawnBiomeEntries.isEmpty()) {
            MessageFunctions.sendMessage(source, " " + "N/A", class_124.field_1061);
        } else {
            Iterator entryIterator = spawnBiomeEntries.iterator();

            while(entryIterator.hasNext()) {
                String spawnBiomeEntry = (String)entryIterator.next();
                MessageFunctions.sendMessage(source, " " + spawnBiomeEntry, class_124.field_1080);
            }

        }
    }

    /**
     * Picks a biome from the stored list, resolves the level for it and searches from
     * searchCenter.
     */
    private static int moveWorldSpawn(class_2168 source, Random random, class_2338 searchCenter) {
        MinecraftServer server = source.method_9211();
        String spawnBiome = Util.pickSpawnBiome(server.method_30611(), SpawnBiomeFiles.getSpawnBiomesForWorld(server), random);
        class_3218 serverLevel = Util.getSpawnLevel(server, spawnBiome);
        class_2338 spawnPos = Util.findSpawnPos(serverLevel, spawnBiome, searchCenter);
        // No position found: report it, return 0 and leave the spawn unchanged.
        if (spawnPos == null) {
            MessageFunctions.sendTranslatableMessage(source, "collective.biomespawnpoint.message.nospawnfound", true, class_124.field_1061, new Object[0]);
            return 0;
        } else {
            Util.setWorldSpawn(serverLevel, spawnPos);
            MessageFunctions.sendTranslatableMessage(source, "collective.biomespawnpoint.message.movedspawn", true, class_124.field_1077, new Object[0]);
            MessageFunctions.sendTranslatableMessage(source, " ", "collective.biomespawnpoint.message.spawnposition", class_124.field_1080, new Object[]{spawnPos.method_10263(), spawnPos.method_10264(), spawnPos.method_10260()});
            MessageFunctions.sendTranslatableMessage(source, " ", "collective.biomespawnpoint.message.spawnbiome", class_124.field_1080, new Object[]{getBiomeName(serverLevel, spawnPos)});
            return 1;
        }
    }

    private static void showUsage(class_2168 source, String commandName) {
        MessageFunctions.sendTranslatableMessage(source, "collective.shared.message.usage", true, class_124.field_1077, new Object[]{"Biome Spawn Point"});
        MessageFunctions.sendMessage(source, " /" + commandName + " usage", class_124.field_1077);
        MessageFunctions.sendTranslatableMessage(source, "  ", "collective.shared.message.showmessage", class_124.field_1080, new Object[0]);
        MessageFunctions.sendMessage(source, " /" + commandName + " enable <biome>", class_124.field_1077);
        MessageFunctions.sendTranslatableMessage(source, "  ", "collective.biomespawnpoint.message.enablesbiome", class_124.field_1080, new Object[0]);
        MessageFunctions.sendMessage(source, " /" + commandName + " disable <biome>", class_124.field_1077);
        MessageFunctions.sendTranslatableMessage(source, "  ", "collective.biomespawnpoint.message.disablesbiome", class_124.field_1080, new Object[0]);
        MessageFunctions.sendMessage(source, " /" + commandName + " repick", class_124.field_1077);
        MessageFunctions.sendTranslatableMessage(source, "  ", "collective.biomespawnpoint.message.repicksspawn", class_124.field_1080, new Object[0]);
        MessageFunctions.sendMessage(source, " /" + commandName + " reset", class_124.field_1077);
        MessageFunctions.sendTranslatableMessage(source, "  ", "collective.biomespawnpoint.message.resetsspawn", class_124.field_1080, new Object[0]);
    }

    private static String getBiomeName(class_3218 serverLevel, class_2338 pos) {
        // Falls back to "?" when the biome at pos has no key.
        Optional<class_5321<class_1959>> optionalBiomeKey = serverLevel.method_23753(pos).method_40230();
        if (!optionalBiomeKey.isPresent()) {
            return "?";
        } else {
            return optionalBiomeKey.get().method_29177().toString();
        }
    }
}
