// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.world.level.block;

public class TrapDoorBlock extends Block {
    public TrapDoorBlock(String id) {
        super(id);
    }
}
