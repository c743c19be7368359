// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.sounds;

public enum SoundSource { PLAYERS, BLOCKS, AMBIENT }
