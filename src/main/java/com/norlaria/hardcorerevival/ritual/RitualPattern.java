/*
 * Describes ritual block layouts as ordered maps from an offset relative to a skull position to a
 * test on the block state there, then checks a world location against a layout or clears it. The
 * full layout has a fence one block under the skull and four flowers diagonal to it. Below that
 * layer sit a beacon-base block, four stairs on the sides and four wither-summon-base corners. The
 * partial layout is the same without the flowers. matches only reads blocks, while destroyPattern
 * turns the layout's blocks to air whether or not they pass their tests.
 */
package com.norlaria.hardcorerevival.ritual;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class RitualPattern {

        // Full Pattern
    public static Map<BlockPos, Predicate<BlockState>> getFullPattern() {
        // LinkedHashMap keeps insertion order, so matches tests positions in this order and stops
        // at the first failure; each call builds a new map, so a caller can change it without
        // affecting later calls.
        Map<BlockPos, Predicate<BlockState>> map = new LinkedHashMap<>();
        
        // Fence Pillar (center 1)
        map.put(new BlockPos(0, -1, 0), s -> s.is(BlockTags.FENCES)); 

        // Surrounding Flowers (y=-1) - 4 total
        map.put(new BlockPos(-1, -1, -1), s -> s.is(BlockTags.FLOWERS));
        map.put(new BlockPos(-1, -1, 1), s -> s.is(BlockTags.FLOWERS));
        map.put(new BlockPos(1, -1, -1), s -> s.is(BlockTags.FLOWERS));
        map.put(new BlockPos(1, -1, 1), s -> s.is(BlockTags.FLOWERS));

        // Base Platform (center 1)
        map.put(new BlockPos(0, -2, 0), s -> s.is(BlockTags.BEACON_BASE_BLOCKS));

        // Stairs (x or z = 0) - 4 total
        map.put(new BlockPos(0, -2, 1), s -> s.is(BlockTags.STAIRS));
        map.put(new BlockPos(0, -2, -1), s -> s.is(BlockTags.STAIRS));

        map.put(new BlockPos(1, -2, 0), s -> s.is(BlockTags.STAIRS));
        map.put(new BlockPos(-1, -2, 0), s -> s.is(BlockTags.STAIRS));
    
        // Surrounding Base Blocks (corners) - 4 total
        map.put(new BlockPos(-1, -2, -1), s -> s.is(BlockTags.WITHER_SUMMON_BASE_BLOCKS));
        map.put(new BlockPos(-1, -2, 1), s -> s.is(BlockTags.WITHER_SUMMON_BASE_BLOCKS));
        map.put(new BlockPos(1, -2, -1), s -> s.is(BlockTags.WITHER_SUMMON_BASE_BLOCKS));
        map.put(new BlockPos(1, -2, 1), s -> s.is(BlockTags.WITHER_SUMMON_BASE_BLOCKS));

        return map;
    }

        // Partial Pattern (same as the full pattern, without the flowers)
    public static Map<BlockPos, Predicate<BlockState>> getPartialPattern() {
        // Every entry here also appears in the full layout with the same test, so any spot that
        // passes the full layout also passes this one.
        Map<BlockPos, Predicate<BlockState>> map = new LinkedHashMap<>();
        
        // Fence Pillar (center 1)
        map.put(new BlockPos(0, -1, 0), s -> s.is(BlockTags.FENCES)); 

        // Base Platform (center 1)
        map.put(new BlockPos(0, -2, 0), s -> s.is(BlockTags.BEACON_BASE_BLOCKS));

        // Stairs (x or z = 0) - 4 total
        map.put(new BlockPos(0, -2, 1), s -> s.is(BlockTags.STAIRS));
        map.put(new BlockPos(0, -2, -1), s -> s.is(BlockTags.STAIRS));

        map.put(new BlockPos(1, -2, 0), s -> s.is(BlockTags.STAIRS));
        map.put(new BlockPos(-1, -2, 0), s -> s.is(BlockTags.STAIRS));
    
        // Surrounding Base Blocks (corners) - 4 total
        map.put(new BlockPos(-1, -2, -1), s -> s.is(BlockTags.WITHER_SUMMON_BASE_BLOCKS));
        map.put(new BlockPos(-1, -2, 1), s -> s.is(BlockTags.WITHER_SUMMON_BASE_BLOCKS));
        map.put(new BlockPos(1, -2, -1), s -> s.is(BlockTags.WITHER_SUMMON_BASE_BLOCKS));
        map.put(new BlockPos(1, -2, 1), s -> s.is(BlockTags.WITHER_SUMMON_BASE_BLOCKS));

        return map;
    }

    /**
     * Returns true only if every offset's block passes its test; an empty map returns true because
     * nothing is checked.
     */
    public static boolean matches(net.minecraft.world.level.Level level, BlockPos skullPos, Map<BlockPos, Predicate<BlockState>> pattern) {
        for (Map.Entry<BlockPos, Predicate<BlockState>> entry : pattern.entrySet()) {
            BlockPos offset = entry.getKey();
            BlockPos checkPos = skullPos.offset(offset);
            BlockState state = level.getBlockState(checkPos);
            if (!entry.getValue().test(state)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every offset in both layouts has y of -1 or -2, so the height check below passes for all of
     * them; the skull's own block is never in the map and so is never removed.
     */
    public static void destroyPattern(net.minecraft.world.level.Level level, BlockPos skullPos, Map<BlockPos, Predicate<BlockState>> pattern) {
        for (BlockPos offset : pattern.keySet()) {
            BlockPos worldPos = skullPos.offset(offset);
            // Only remove blocks below the skull
            if (worldPos.getY() < skullPos.getY()) {
                // UPDATE_ALL updates neighbours and sends the change to clients, so the removal
                // shows at once.
                level.setBlock(worldPos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }
}
