// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource magic() {
        return new DamageSource("%s was killed by magic");
    }

    public DamageSource generic() {
        return new DamageSource("%s died");
    }
}
