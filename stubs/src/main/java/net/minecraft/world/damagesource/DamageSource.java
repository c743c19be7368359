// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class DamageSource {
    // The death message, with %s for the victim's name.
    private final String deathMessage;

    public DamageSource(String deathMessage) {
        this.deathMessage = deathMessage;
    }

    /**
     * Formats a fixed English text, where Minecraft returns a translatable death message.
     */
    public Component getLocalizedDeathMessage(ServerPlayer victim) {
        return Component.literal(String.format(deathMessage, victim.getScoreboardName()));
    }
}
