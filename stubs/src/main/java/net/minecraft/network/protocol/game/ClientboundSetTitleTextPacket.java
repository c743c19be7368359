// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitleTextPacket(Component text) implements Packet {
    @Override
    public String toString() {
        return "title " + text;
    }
}
