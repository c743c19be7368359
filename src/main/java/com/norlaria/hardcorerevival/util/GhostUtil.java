package com.norlaria.hardcorerevival.util;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;
import net.minecraft.world.scores.PlayerTeam;

public class GhostUtil {
    private static final String GHOST_TEAM_NAME = "ghosts_team";

    /**
     * All state set here is undone by removeGhost(); keep both methods in step when adding an
     * effect or flag.
     */
    public static void setGhost(ServerPlayer player) {
        // Restore health and food
        player.setHealth(20.0F);
        // Health 20 and food 20 are the vanilla maximums.
        player.getFoodData().setFoodLevel(20);

        // Set Adventure mode
        player.setGameMode(GameType.ADVENTURE);

        // Apply invisibility
        player.setInvisible(true);
        
        // Add invisibility effect (infinite duration)
        player.addEffect(new MobEffectInstance(
                MobEffects.INVISIBILITY,
                Integer.MAX_VALUE, // Infinite duration
                0,                 // Amplifier
                false,             // Ambient
                false              // Show particles
        ));

        // Mark as ghost in persistent data
        player.getPersistentData().putBoolean("IsGhost", true);

        // Invulnerability & Restrictions
        player.getAbilities().invulnerable = true;
        player.getAbilities().mayBuild = false; // Cannot place/break blocks
        // Ability changes stay on the server until this sync; without it the client would still
        // let the player try to build.
        player.onUpdateAbilities(); // Send abilities update to client

        // Scoreboard Team for "No Collision" and "No Name Tag"
        ServerLevel level = player.serverLevel();
        PlayerTeam team = level.getScoreboard().getPlayerTeam(GHOST_TEAM_NAME);
        // The team is made once and reused; its rules are only set at creation, so later edits to
        // the team stay in place.
        if (team == null) {
            team = level.getScoreboard().addPlayerTeam(GHOST_TEAM_NAME);
            team.setNameTagVisibility(net.minecraft.world.scores.Team.Visibility.NEVER);
            team.setCollisionRule(net.minecraft.world.scores.Team.CollisionRule.NEVER);
        }
        // A player can be on one team only, so this moves them off any other team; its name is
        // kept for removeGhost to put them back.
        PlayerTeam previous = level.getScoreboard().getPlayersTeam(player.getScoreboardName());
        if (previous != null && previous != team) {
            player.getPersistentData().putString("GhostPreviousTeam", previous.getName());
        }
        level.getScoreboard().addPlayerToTeam(player.getScoreboardName(), team);

        player.sendSystemMessage(Component.literal("§7You are now a ghost. You must be revived to interact with the world."));
    }

    public static void removeGhost(ServerPlayer player) {
        // Set back to Survival
        player.setGameMode(GameType.SURVIVAL);

        // Remove from persistent data
        player.getPersistentData().remove("IsGhost");

        // Remove Invulnerability & Restrictions
        player.getAbilities().invulnerable = false;
        player.getAbilities().mayBuild = true; // Allow placing/breaking blocks
        player.onUpdateAbilities();

        // Remove invisibility
        player.setInvisible(false);
        player.removeEffect(MobEffects.INVISIBILITY);

        // Remove from scoreboard team
        ServerLevel level = player.serverLevel();
        // Removes the player only when they are on the ghost team, so a team they joined later is
        // left alone.
        PlayerTeam team = level.getScoreboard().getPlayersTeam(player.getScoreboardName());
        if (team != null && team.getName().equals(GHOST_TEAM_NAME)) {
            level.getScoreboard().removePlayerFromTeam(player.getScoreboardName(), team);
            PlayerTeam previous = level.getScoreboard().getPlayerTeam(player.getPersistentData().getString("GhostPreviousTeam"));
            if (previous != null) {
                level.getScoreboard().addPlayerToTeam(player.getScoreboardName(), previous);
            }
        }
        player.getPersistentData().remove("GhostPreviousTeam");
        
        player.sendSystemMessage(Component.literal("§aGhost mode disabled."));
    }

    public static boolean isGhost(ServerPlayer player) {
        // A missing key reads as false, so players never marked count as living.
        return player.getPersistentData().getBoolean("IsGhost");
    }
}
