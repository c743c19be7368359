// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item PLAYER_HEAD = new Item(Blocks.PLAYER_HEAD);
}
