/*
 * Builds the Brigadier tree under the literal "hr", whose subcommands read and clear the saved
 * death history, list online ghosts, toggle config flags, and edit players' max health and ghost
 * state. Health edits work through up to three modifiers on the MAX_HEALTH attribute, with ids in
 * the mod's namespace: "permanent_death_penalty", "ritual_reward" and "manual_adjustment". Ghost
 * anchors are four keys in the player's persistent NBT data ("GhostAnchorX", "GhostAnchorY",
 * "GhostAnchorZ", "GhostAnchorDim"), written by setGhostAnchor and read back by sendPlayerInfo.
 * "history" and "list" are open to every source, while the other branches and "history clear" need
 * gamemaster permission level.
 */
package com.norlaria.hardcorerevival.command;

import static com.norlaria.hardcorerevival.HardcoreRevival.MODID;

import com.norlaria.hardcorerevival.config.HardcoreRevivalConfig;
import com.norlaria.hardcorerevival.util.DeathHistory;
import com.norlaria.hardcorerevival.util.GhostUtil;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class HardcoreRevivalCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("hr")
            // /hr history [clear]
            .then(Commands.literal("history")
                .executes(context -> {
                    DeathHistory history = DeathHistory.get(context.getSource().getServer());
                    List<DeathHistory.DeathEntry> entries = history.getEntries();
                    if (entries.isEmpty()) {
                        context.getSource().sendSuccess(() -> Component.literal("No death history recorded."), false);
                    } else {
                        context.getSource().sendSuccess(() -> Component.literal("§6--- Death History ---"), false);
                        // Only the newest ten entries are shown; with 25 entries start is 15 and
                        // indices 15 to 24 print, while with 4 entries start stays 0.
                        int start = Math.max(0, entries.size() - 10);
                        for (int i = start; i < entries.size(); i++) {
                            // The loop counter changes each pass, so it is copied into an
                            // effectively final local for the message lambda.
                            int index = i;
                            context.getSource().sendSuccess(() -> Component.literal(entries.get(index).format()), false);
                        }
                    }
                    return 1;
                })
                .then(Commands.literal("clear").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                    .executes(context -> {
                        DeathHistory history = DeathHistory.get(context.getSource().getServer());
                        // The list returned by getEntries is cleared and then setDirty flags the
                        // saved data so the empty history gets written on the next save.
                        history.getEntries().clear();
                        history.setDirty();
                        context.getSource().sendSuccess(() -> Component.literal("§aDeath history cleared."), true);
                        return 1;
                    })
                )
            )

            // /hr list
            .then(Commands.literal("list")
                .executes(context -> {
                    // Only players currently online are checked, so ghosts who are logged out
                    // never appear here.
                    List<ServerPlayer> ghosts = context.getSource().getServer().getPlayerList().getPlayers().stream()
                        .filter(GhostUtil::isGhost)
                        .toList();
                    if (ghosts.isEmpty()) {
                        context.getSource().sendSuccess(() -> Component.literal("No active ghosts."), false);
                    } else {
                        context.getSource().sendSuccess(() -> Component.literal("§6--- Active Ghosts ---"), false);
                        for (ServerPlayer ghost : ghosts) {
                            context.getSource().sendSuccess(() -> Component.literal("- " + ghost.getName().getString()), false);
                        }
                    }
                    // The command result is the ghost count, giving 0 when nobody is a ghost.
                    return ghosts.size();
                })
            )

            // /hr enable
            .then(Commands.literal("enable").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(context -> {
                    // The true second argument of sendSuccess also broadcasts the change to other
                    // operators, as in each admin branch below.
                    HardcoreRevivalConfig.MOD_ENABLED.set(true);
                    context.getSource().sendSuccess(() -> Component.literal("§aHardcore Revival mod has been enabled."), true);
                    return 1;
                })
            )

            // /hr disable
            .then(Commands.literal("disable").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(context -> {
                    HardcoreRevivalConfig.MOD_ENABLED.set(false);
                    context.getSource().sendSuccess(() -> Component.literal("§cHardcore Revival mod has been disabled."), true);
                    return 1;
                })
            )

            // /hr hud {enable, disable}
            .then(Commands.literal("hud").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("enable").executes(context -> {
                    HardcoreRevivalConfig.HUD_ENABLED.set(true);
                    context.getSource().sendSuccess(() -> Component.literal("§aDeath HUD has been enabled."), true);
                    return 1;
                }))
                .then(Commands.literal("disable").executes(context -> {
                    HardcoreRevivalConfig.HUD_ENABLED.set(false);
                    context.getSource().sendSuccess(() -> Component.literal("§cDeath HUD has been disabled."), true);
                    return 1;
                }))
            )

            // /hr health {reset, set}
            .then(Commands.literal("health").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("reset")
                    .then(Commands.argument("targets", EntityArgument.players())
                        .executes(context -> {
                            // Each matched player is reset independently, and the result is how
                            // many players the selector matched.
                            Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");
                            for (ServerPlayer player : targets) {
                                resetHealth(player);
                            }
                            context.getSource().sendSuccess(() -> Component.literal("§aReset max health for " + targets.size() + " players."), true);
                            return targets.size();
                        })
                    )
                )
                .then(Commands.literal("set")
                    .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("value", DoubleArgumentType.doubleArg(-20, 40))
                            .executes(context -> {
                                Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");
                                double value = DoubleArgumentType.getDouble(context, "value");
                                for (ServerPlayer player : targets) {
                                    setHealthModifier(player, value);
                                }
                                context.getSource().sendSuccess(() -> Component.literal("§aSet manual health modifier to " + value + " for " + targets.size() + " players."), true);
                                return targets.size();
                            })
                        )
                    )
                )
            )

             // /hr info <player>
             .then(Commands.literal("info").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("target", EntityArgument.player())
                    .executes(context -> {
                        ServerPlayer player = EntityArgument.getPlayer(context, "target");
                        sendPlayerInfo(context.getSource(), player);
                        return 1;
                    })
                )
            )

            // /hr ghost ...
            .then(Commands.literal("ghost").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("anchor")
                    .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("pos", Vec3Argument.vec3())
                            .executes(context -> {
                                Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");
                                Vec3 pos = Vec3Argument.getVec3(context, "pos");
                                for (ServerPlayer player : targets) {
                                    setGhostAnchor(player, pos);
                                }
                                context.getSource().sendSuccess(() -> Component.literal("§aSet ghost anchor for " + targets.size() + " players."), true);
                                return targets.size();
                            })
                        )
                    )
                )
                // /hr ghost <bool>
                .then(Commands.argument("enabled", BoolArgumentType.bool())
                    .executes(context -> {
                        // getPlayerOrException fails when the source is not a player, such as the
                        // server console, so this form only works when a player runs it; the
                        // targets form below works from any source.
                        ServerPlayer player = context.getSource().getPlayerOrException();
                        return executeGhost(context.getSource(), BoolArgumentType.getBool(context, "enabled"), Collections.singleton(player));
                    })
                    // /hr ghost <bool> <targets>
                    .then(Commands.argument("targets", EntityArgument.players())
                        .executes(context -> executeGhost(context.getSource(), BoolArgumentType.getBool(context, "enabled"), EntityArgument.getPlayers(context, "targets")))
                    )
                )
            )
        );
    }

    /**
     * Drops all three mod modifiers, leaving max health to come from the base value and any
     * modifiers outside the mod's namespace.
     */
    private static void resetHealth(ServerPlayer player) {
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth != null) {
            // 移除所有自定义 Modifier
            maxHealth.removeModifier(ResourceLocation.fromNamespaceAndPath(MODID, "permanent_death_penalty"));
            maxHealth.removeModifier(ResourceLocation.fromNamespaceAndPath(MODID, "ritual_reward"));
            // 同时也移除手动设置的
            maxHealth.removeModifier(ResourceLocation.fromNamespaceAndPath(MODID, "manual_adjustment"));
            
            // 确保当前生命值不超过新的最大生命值
            if (player.getHealth() > player.getMaxHealth()) {
                player.setHealth(player.getMaxHealth());
            }
        }
    }

    private static void setHealthModifier(ServerPlayer player, double value) {
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth != null) {
            // Uses the same id as resetHealth and getModifierValue, so all three agree on which
            // modifier is the manual one.
            ResourceLocation modifierId = ResourceLocation.fromNamespaceAndPath(MODID, "manual_adjustment");
            // 先移除旧的手动修改器
            maxHealth.removeModifier(modifierId);
            // 添加新的手动修改器
            maxHealth.addPermanentModifier(new AttributeModifier(modifierId, value, AttributeModifier.Operation.ADD_VALUE));
            // A raised maximum does not heal the player; only a lowered one can leave current
            // health above the cap, which is clamped here.
            if (player.getHealth() > player.getMaxHealth()) {
                player.setHealth(player.getMaxHealth());
            }
        }
    }

    private static void sendPlayerInfo(CommandSourceStack source, ServerPlayer player) {
        source.sendSuccess(() -> Component.literal("§6--- Info for " + player.getName().getString() + " ---"), false);
        source.sendSuccess(() -> Component.literal("Status: " + (GhostUtil.isGhost(player) ? "§c[GHOST]" : "§a[ALIVE]")), false);
        
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth != null) {
            // Modifiers the player does not have are reported as 0.0 through getModifierValue.
            double permPenalty = getModifierValue(maxHealth, "permanent_death_penalty");
            double reward = getModifierValue(maxHealth, "ritual_reward");
            double manual = getModifierValue(maxHealth, "manual_adjustment");
            
            source.sendSuccess(() -> Component.literal(String.format("Health Modifiers: Penalty: %.1f, Reward: %.1f, Manual: %.1f", permPenalty, reward, manual)), false);
            source.sendSuccess(() -> Component.literal("Total Max Health: " + player.getMaxHealth()), false);
        }
        
        // The anchor is shown only for ghosts and only when the X key exists; the other three keys
        // are read as-is, since setGhostAnchor always writes all four together.
        if (GhostUtil.isGhost(player)) {
            CompoundTag data = player.getPersistentData();
            if (data.contains("GhostAnchorX")) {
                source.sendSuccess(() -> Component.literal(String.format("Ghost Anchor: [%d, %d, %d] in %s", 
                    data.getInt("GhostAnchorX"), data.getInt("GhostAnchorY"), data.getInt("GhostAnchorZ"), data.getString("GhostAnchorDim"))), false);
            }
        }
    }

    private static double getModifierValue(AttributeInstance attr, String path) {
        AttributeModifier modifier = attr.getModifier(ResourceLocation.fromNamespaceAndPath(MODID, path));
        // A null modifier means the player has none with that id, so 0.0 stands in for "no
        // adjustment".
        return modifier != null ? modifier.amount() : 0.0;
    }

    private static void setGhostAnchor(ServerPlayer player, Vec3 pos) {
        // Math.floor before the cast gives block coordinates; x = -0.5 floors to -1, whereas a
        // plain int cast would give 0.
        player.getPersistentData().putInt("GhostAnchorX", (int) Math.floor(pos.x));
        player.getPersistentData().putInt("GhostAnchorY", (int) Math.floor(pos.y));
        player.getPersistentData().putInt("GhostAnchorZ", (int) Math.floor(pos.z));
        // The dimension is taken from the target player's current level, not from the command
        // source, while the position was resolved relative to the source.
        player.getPersistentData().putString("GhostAnchorDim", player.level().dimension().location().toString());
    }

    /**
     * Each target gets its own broadcast message. The result is the number of targets whether or
     * not their ghost state actually changed.
     */
    private static int executeGhost(CommandSourceStack source, boolean enabled, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            if (enabled) {
                GhostUtil.setGhost(player);
                source.sendSuccess(() -> Component.literal("Set Ghost mode for " + player.getName().getString() + " to true"), true);
            } else {
                GhostUtil.removeGhost(player);
                source.sendSuccess(() -> Component.literal("Set Ghost mode for " + player.getName().getString() + " to false"), true);
            }
        }
        return targets.size();
    }
}
