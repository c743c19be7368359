package com.norlaria.hardcorerevival.util;

import java.util.Optional;

import com.mojang.authlib.properties.PropertyMap;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ResolvableProfile;

public class SkullUtil {
    /**
     * A player head whose profile holds only the player's name; BlockPlaceHandler reads that name
     * back from the placed head to pick the player to revive.
     */
    public static ItemStack createSkullForPlayer(String playerName) {
        ItemStack skull = new ItemStack(Items.PLAYER_HEAD);
        // The id is left empty, so the profile stands for the player's name alone, and nothing
        // here looks that player up.
        skull.set(DataComponents.PROFILE, new ResolvableProfile(Optional.of(playerName), Optional.empty(), new PropertyMap()));
        return skull;
    }
}
