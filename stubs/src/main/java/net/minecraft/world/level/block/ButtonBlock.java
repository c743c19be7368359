// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.world.level.block;

public class ButtonBlock extends Block {
    public ButtonBlock(String id) {
        super(id);
    }
}
