// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;

// open is the state of a door or trapdoor.
public record BlockState(Block getBlock, boolean open) {
    public boolean is(Block block) {
        return getBlock == block;
    }

    public boolean is(BlockTags tag) {
        return getBlock.getTags().contains(tag);
    }
}
