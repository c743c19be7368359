// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffects effect, int duration, int amplifier, boolean ambient, boolean visible) {
    public MobEffectInstance(MobEffects effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public boolean is(MobEffects effect) {
        return this.effect == effect;
    }
}
