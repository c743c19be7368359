// Stand-in for the host: NeoForge 21.1.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.util.TriState;

public class ItemEntityPickupEvent {
    public static class Pre extends Event {
        private final Player player;
        private TriState canPickup = TriState.DEFAULT;

        public Pre(Player player) {
            this.player = player;
        }

        public Player getPlayer() {
            return player;
        }

        public TriState canPickup() {
            return canPickup;
        }

        public void setCanPickup(TriState canPickup) {
            this.canPickup = canPickup;
        }
    }
}
