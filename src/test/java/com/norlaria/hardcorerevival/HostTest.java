package com.norlaria.hardcorerevival;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server on the mod in a temporary folder and types console lines into it. */
abstract class HostTest {
    /**
     * Only deathMode is given; the server fills in every other key with its default, as the first
     * test in JobsTest checks.
     */
    static final String GHOST_MODE = "[\"General Settings\"]\ndeathMode = \"GHOST\"\n";
    /** The full ritual pattern under a skull placed at 10 66 10. */
    static final String[] RITUAL = {
        "setblock 10 65 10 oak_fence", "setblock 9 65 9 poppy", "setblock 9 65 11 poppy", "setblock 11 65 9 poppy",
        "setblock 11 65 11 poppy", "setblock 10 64 10 iron_block", "setblock 10 64 11 oak_stairs",
        "setblock 10 64 9 oak_stairs", "setblock 11 64 10 oak_stairs", "setblock 9 64 10 oak_stairs",
        "setblock 9 64 9 soul_sand", "setblock 9 64 11 soul_sand", "setblock 11 64 9 soul_sand", "setblock 11 64 11 soul_sand"};

    @TempDir
    Path dir;
    Path folder;
    MinecraftServer server;
    private int starts;

    /** Starts a server in a new folder, with this config file and server.properties. */
    void start(String config, String properties) throws Exception {
        // Each start gets its own folder, server0, server1 and so on, so a second start in one
        // test never sees the first server's world or config.
        folder = dir.resolve("server" + starts++);
        Files.createDirectories(folder.resolve("config"));
        Files.writeString(folder.resolve("config/hardcorerevival-common.toml"), config);
        Files.writeString(folder.resolve("server.properties"), properties);
        // Both files are written before this call, because the server reads them while starting.
        server = Main.start(folder);
    }

    void start(String config) throws Exception {
        start(config, "");
    }

    void run(String... lines) {
        for (String line : lines) {
            Main.run(server, line);
        }
    }

    /** Builds the pattern and has the placer put the target's head on it. */
    void revive(String placer, String target) {
        run(RITUAL);
        // The head is given by name, so the target need not be online; the refusal for an absent
        // player relies on this.
        run("give " + placer + " player_head " + target, "place " + placer + " 10 66 10");
    }

    ServerPlayer player(String name) {
        return server.getPlayerList().getPlayerByName(name);
    }

    /**
     * Everything sent to that player so far, in the order it was sent.
     */
    List<String> got(String name) {
        return player(name).received;
    }

    boolean logged(String line) {
        return server.console.contains(line);
    }

    List<ItemEntity> itemsOnGround() {
        return server.getLevel(Level.OVERWORLD).entities.stream()
                .filter(ItemEntity.class::isInstance).map(ItemEntity.class::cast).toList();
    }

    Block block(int x, int y, int z) {
        return server.getLevel(Level.OVERWORLD).getBlockState(new BlockPos(x, y, z)).getBlock();
    }
}
