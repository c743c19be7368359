// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;

    private final String id;
    private final Set<BlockTags> tags;

    public Block(String id, BlockTags... tags) {
        this.id = id;
        this.tags = Set.of(tags);
    }

    public Set<BlockTags> getTags() {
        return tags;
    }

    /**
     * Builds a new state each call; Minecraft returns one shared instance.
     */
    public BlockState defaultBlockState() {
        return new BlockState(this, false);
    }

    @Override
    public String toString() {
        return id;
    }
}
