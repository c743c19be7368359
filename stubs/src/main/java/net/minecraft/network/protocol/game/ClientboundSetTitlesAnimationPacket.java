// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) implements Packet {
    @Override
    public String toString() {
        return "title times " + fadeIn + " " + stay + " " + fadeOut;
    }
}
