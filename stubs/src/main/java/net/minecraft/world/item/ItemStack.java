// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;

public class ItemStack {
    private final Item item;
    private final Map<DataComponents, Object> components = new EnumMap<>(DataComponents.class);

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponents type, T value) {
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponents type) {
        return (T) components.get(type);
    }

    @Override
    public String toString() {
        return item + (components.isEmpty() ? "" : components.values().toString());
    }
}
