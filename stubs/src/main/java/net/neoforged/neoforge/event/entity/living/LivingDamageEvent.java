// Stand-in for the host: NeoForge 21.1.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public class LivingDamageEvent {
    public static class Pre extends Event {
        private final Entity entity;
        private final DamageSource source;
        private float newDamage;

        public Pre(Entity entity, DamageSource source, float newDamage) {
            this.entity = entity;
            this.source = source;
            this.newDamage = newDamage;
        }

        /**
         * Returns a plain Entity, while NeoForge's living events return a LivingEntity here.
         */
        public Entity getEntity() {
            return entity;
        }

        public DamageSource getSource() {
            return source;
        }

        public float getNewDamage() {
            return newDamage;
        }

        public void setNewDamage(float newDamage) {
            this.newDamage = newDamage;
        }
    }
}
