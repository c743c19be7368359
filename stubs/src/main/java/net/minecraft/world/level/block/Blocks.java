// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.tags.BlockTags;

public class Blocks {
    public static final Map<String, Block> BY_NAME = new HashMap<>();
    public static final Block AIR = register(new Block("air"));
    public static final Block PLAYER_HEAD = register(new Block("player_head"));
    public static final Block PLAYER_WALL_HEAD = register(new Block("player_wall_head"));

    static {
        register(new Block("stone"));
        register(new Block("oak_fence", BlockTags.FENCES));
        register(new Block("poppy", BlockTags.FLOWERS));
        register(new Block("iron_block", BlockTags.BEACON_BASE_BLOCKS));
        register(new Block("oak_stairs", BlockTags.STAIRS));
        register(new Block("soul_sand", BlockTags.WITHER_SUMMON_BASE_BLOCKS));
        register(new DoorBlock("oak_door"));
        register(new TrapDoorBlock("oak_trapdoor"));
        register(new ButtonBlock("stone_button"));
    }

    private static Block register(Block block) {
        BY_NAME.put(block.toString(), block);
        return block;
    }
}
