// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.core.component;

public enum DataComponents { PROFILE }
