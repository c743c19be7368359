// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.world.level.block;

public class DoorBlock extends Block {
    public DoorBlock(String id) {
        super(id);
    }
}
