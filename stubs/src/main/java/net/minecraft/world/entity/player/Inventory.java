// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();
    private final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    /**
     * Always succeeds here; Minecraft fails when no slot fits.
     */
    public boolean add(ItemStack stack) {
        return items.add(stack);
    }

    public void dropAll() {
        for (ItemStack stack : items) {
            player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), stack));
        }
        items.clear();
    }
}
