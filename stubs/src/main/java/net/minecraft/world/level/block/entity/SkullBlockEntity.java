// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.component.ResolvableProfile;

public class SkullBlockEntity extends BlockEntity {
    private final ResolvableProfile owner;

    public SkullBlockEntity(BlockPos pos, ResolvableProfile owner) {
        super(pos);
        this.owner = owner;
    }

    public ResolvableProfile getOwnerProfile() {
        return owner;
    }
}
