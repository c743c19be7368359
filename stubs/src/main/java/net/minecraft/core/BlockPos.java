// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.core;

/**
 * Unlike Minecraft's BlockPos{x=…, y=…, z=…}, this prints [x y z].
 */
public record BlockPos(int getX, int getY, int getZ) {
    public BlockPos offset(BlockPos other) {
        return new BlockPos(getX + other.getX, getY + other.getY, getZ + other.getZ);
    }

    @Override
    public String toString() {
        return "[" + getX + " " + getY + " " + getZ + "]";
    }
}
