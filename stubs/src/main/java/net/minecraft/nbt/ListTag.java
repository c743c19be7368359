// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag getCompound(int index) {
        // This throws on a bad index or type; the real one returns an empty tag.
        return (CompoundTag) get(index);
    }
}
