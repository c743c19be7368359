/*
 * Keeps a list of death records that survives restarts: player name, block position, a dimension
 * string and the server's local time. get loads or creates the single instance from the
 * overworld's data storage. addEntry appends and marks the data dirty so the game writes it on its
 * next save. save and load convert the list to and from an NBT list under "Entries", with the time
 * stored as text.
 */
package com.norlaria.hardcorerevival.util;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class DeathHistory extends SavedData {
    /**
     * Key under which the data is stored; changing it would leave earlier records unread.
     */
    private static final String DATA_NAME = "hardcorerevival_death_history";
    private final List<DeathEntry> entries = new ArrayList<>();

    public static DeathHistory get(MinecraftServer server) {
        // Deaths in every dimension share this one overworld record; computeIfAbsent returns the
        // cached instance once loaded, so every caller sees the same list.
        DimensionDataStorage storage = server.getLevel(Level.OVERWORLD).getDataStorage();
        return storage.computeIfAbsent(new SavedData.Factory<>(
                DeathHistory::new,
                DeathHistory::load,
                null
        ), DATA_NAME);
    }

    public void addEntry(String playerName, BlockPos pos, String dimension) {
        // LocalDateTime carries no zone, so the stored time is only meaningful against the
        // server's own clock.
        entries.add(new DeathEntry(playerName, pos, dimension, LocalDateTime.now()));
        setDirty();
    }

    /**
     * Returns the live list; changes made through it are not marked dirty, so they may not be
     * saved.
     */
    public List<DeathEntry> getEntries() {
        return entries;
    }

    public static DeathHistory load(CompoundTag tag, HolderLookup.Provider registries) {
        DeathHistory history = new DeathHistory();
        // A missing key gives an empty list, so a tag without entries loads as an empty history.
        ListTag list = tag.getList("Entries", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entryTag = list.getCompound(i);
            history.entries.add(new DeathEntry(
                    entryTag.getString("Player"),
                    new BlockPos(entryTag.getInt("X"), entryTag.getInt("Y"), entryTag.getInt("Z")),
                    entryTag.getString("Dimension"),
                    LocalDateTime.parse(entryTag.getString("Time"))
            ));
        }
        return history;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (DeathEntry entry : entries) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.putString("Player", entry.playerName);
            entryTag.putInt("X", entry.pos.getX());
            entryTag.putInt("Y", entry.pos.getY());
            entryTag.putInt("Z", entry.pos.getZ());
            entryTag.putString("Dimension", entry.dimension);
            entryTag.putString("Time", entry.time.toString());
            list.add(entryTag);
        }
        tag.put("Entries", list);
        return tag;
    }

    public static class DeathEntry {
        public final String playerName;
        public final BlockPos pos;
        public final String dimension;
        public final LocalDateTime time;

        public DeathEntry(String playerName, BlockPos pos, String dimension, LocalDateTime time) {
            this.playerName = playerName;
            this.pos = pos;
            this.dimension = dimension;
            this.time = time;
        }

        public String format() {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
            // §c turns the name red and §r resets it, so a death at (10, 64, -3) in
            // "minecraft:overworld" reads "[10 64 -3] (minecraft:overworld)" after the name, then
            // "le" and the minute-precision time.
            return String.format("§c%s§r @ [%d %d %d] (%s) le %s",
                    playerName, pos.getX(), pos.getY(), pos.getZ(), dimension, time.format(formatter));
        }
    }
}
