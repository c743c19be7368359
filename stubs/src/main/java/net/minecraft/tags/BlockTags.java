// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.tags;

public enum BlockTags { FENCES, FLOWERS, BEACON_BASE_BLOCKS, STAIRS, WITHER_SUMMON_BASE_BLOCKS }
