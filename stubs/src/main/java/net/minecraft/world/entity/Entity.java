// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class Entity {
    protected Level level;
    protected CompoundTag persistentData = new CompoundTag();
    private final Set<String> tags = new HashSet<>();
    private double x;
    private double y;
    private double z;
    protected float yRot;
    private boolean invisible;
    private boolean glowing;

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public void moveTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Only moves this entity; Minecraft also moves its passengers.
     */
    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z);
    }

    public double distanceToSqr(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    public Set<String> getTags() {
        return tags;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean hasGlowingTag() {
        return glowing;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isInvisible() {
        return invisible;
    }

    @Override
    public String toString() {
        return String.format("%s at [%.1f %.1f %.1f]", getClass().getSimpleName(), x, y, z);
    }
}
