/*
 * Defines a NeoForge config spec and exposes each setting as a static handle that other code reads
 * with get(). The static initializer builds four sections in order (General, Ghost, Ritual, HUD),
 * each opened with push and closed with pop, then freezes them into SPEC. The key passed to each
 * define call is the name the setting has in the config file.
 */
package com.norlaria.hardcorerevival.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class HardcoreRevivalConfig {
    /**
     * Shared builder; every define call below adds an entry to it, and nothing is final until
     * build runs at the end of the static block.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    /**
     * Selects behaviour on death; STANDARD is the default written for deathMode.
     */
    public enum DeathMode {
        STANDARD,
        GHOST
    }

    public static final ModConfigSpec.BooleanValue MOD_ENABLED;
    public static final ModConfigSpec.EnumValue<DeathMode> DEATH_MODE;

    static {
        // Each push opens a named section and must be matched by a pop before the next push, or
        // the following settings would nest inside it.
        BUILDER.push("General Settings");
        
        MOD_ENABLED = BUILDER
                .comment("Whether the mod is enabled")
                .define("modEnabled", true);

        DEATH_MODE = BUILDER
                .comment("What happens when a player dies",
                         "STANDARD: Basic hardcore rules",
                         "GHOST: Player becomes a ghost (Adventure mode, invisible, etc.)")
                .defineEnum("deathMode", DeathMode.STANDARD);
        
        // The static block assigns several fields that are declared further down, which Java
        // allows by simple name as long as they are not read before their declaration.
        PLAY_DEATH_SOUND = BUILDER
                .comment("Play a global bell sound when a player dies")
                .define("playDeathSound", true);

        BUILDER.pop();

        BUILDER.push("Ghost Settings");
        // defineInRange limits stayRadius to 0..1000 blocks; the comment defines 0 as no limit.
        GHOST_STAY_RADIUS = BUILDER
                .comment("Maximum distance (in blocks) a ghost can travel from their death location. 0 = unlimited.")
                .defineInRange("stayRadius", 50, 0, 1000);
        
        GHOST_ALLOW_INTERACTION = BUILDER
                .comment("Allow ghosts to interact with doors, buttons, and trapdoors (with visual effects)")
                .define("allowInteraction", true);
        BUILDER.pop();

        BUILDER.push("Ritual Settings");
        // The revive code deals this much magic damage to the performer only when it is above 0,
        // so the default 0.0 leaves it off.
        RITUAL_SACRIFICE_DAMAGE = BUILDER
                .comment("DEPRECATED: Use performerHealthGain instead if you want to reward the player.")
                .defineInRange("sacrificeDamage", 0.0, 0.0, 20.0);
        
        // Seconds, turned into ticks by multiplying by 20 in the revive code, so the 3600 cap
        // gives at most 72000 ticks.
        REVIVAL_SICKNESS_DURATION = BUILDER
                .comment("Duration (in seconds) of the temporary health reduction and debuffs for the revived player.")
                .defineInRange("sicknessDuration", 120, 0, 3600);
        
        PERMANENT_HEALTH_LOSS = BUILDER
                .comment("Permanent max health reduction (in half-hearts) for the revived player. Set to 0 to disable.")
                .defineInRange("permanentHealthLoss", 3.0, 0.0, 40.0);

        TEMPORARY_HEALTH_LOSS = BUILDER
                .comment("Temporary max health reduction (in half-hearts) for the revived player during the sickness duration.")
                .defineInRange("temporaryHealthLoss", 4.0, 0.0, 40.0);

        PERFORMER_HEALTH_GAIN = BUILDER
                .comment("Max health gain (in half-hearts) for the player who performs the ritual. Set to 0 to disable.")
                .defineInRange("performerHealthGain", 1.0, 0.0, 20.0);
        BUILDER.pop();

        BUILDER.push("HUD Configuration");
        HUD_ENABLED = BUILDER.comment("Enable/Disable the full-screen HUD message on death").define("hudEnabled", true);
        HUD_SHOW_DIMENSION = BUILDER.comment("Show dimension in the HUD message").define("showDimension", true);
        HUD_SHOW_COORDINATES = BUILDER.comment("Show coordinates in the HUD message").define("showCoordinates", true);
        // Defaults to an empty string; the placeholders in braces are listed in the comment.
        HUD_SUBTITLE_TEMPLATE = BUILDER
                .comment("Custom subtitle message. Use {player}, {x}, {y}, {z}, {dimension} as placeholders.")
                .define("subtitleTemplate", "");
        BUILDER.pop();

        // Build runs last so the spec holds every entry defined above; a define after this line
        // would not be part of SPEC.
        SPEC = BUILDER.build();
    }

    public static final ModConfigSpec.BooleanValue HUD_ENABLED;
    public static final ModConfigSpec.BooleanValue HUD_SHOW_DIMENSION;
    public static final ModConfigSpec.BooleanValue HUD_SHOW_COORDINATES;
    public static final ModConfigSpec.ConfigValue<String> HUD_SUBTITLE_TEMPLATE;

    public static final ModConfigSpec.IntValue GHOST_STAY_RADIUS;
    public static final ModConfigSpec.BooleanValue GHOST_ALLOW_INTERACTION;

    public static final ModConfigSpec.DoubleValue RITUAL_SACRIFICE_DAMAGE;
    public static final ModConfigSpec.IntValue REVIVAL_SICKNESS_DURATION;
    public static final ModConfigSpec.DoubleValue PERMANENT_HEALTH_LOSS;
    public static final ModConfigSpec.DoubleValue TEMPORARY_HEALTH_LOSS;
    public static final ModConfigSpec.DoubleValue PERFORMER_HEALTH_GAIN;
    public static final ModConfigSpec.BooleanValue PLAY_DEATH_SOUND;
}
