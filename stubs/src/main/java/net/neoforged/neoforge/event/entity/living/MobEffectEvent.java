// Stand-in for the host: NeoForge 21.1.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public class MobEffectEvent {
    public static class Expired extends Event {
        private final Entity entity;
        private final MobEffectInstance effectInstance;

        public Expired(Entity entity, MobEffectInstance effectInstance) {
            this.entity = entity;
            this.effectInstance = effectInstance;
        }

        public Entity getEntity() {
            return entity;
        }

        public MobEffectInstance getEffectInstance() {
            return effectInstance;
        }
    }
}
