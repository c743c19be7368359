// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.core.particles;

public enum ParticleTypes implements ParticleOptions { SOUL, SMOKE, TOTEM_OF_UNDYING }
