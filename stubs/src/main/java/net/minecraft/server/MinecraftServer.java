// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer {
    /**
     * Spawn is fixed here, while the game reads it from the world's level data.
     */
    public static final BlockPos SPAWN = new BlockPos(0, 64, 0);
    public final List<String> console = new ArrayList<>();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final Set<String> ops = new HashSet<>();
    // Players who left, kept for their next join.
    public final Map<String, ServerPlayer> offline = new HashMap<>();
    public long gameTime;
    private final boolean hardcore;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Scoreboard scoreboard = new Scoreboard();
    private final DimensionDataStorage dataStorage;

    public MinecraftServer(Path folder, boolean hardcore) {
        this.hardcore = hardcore;
        dataStorage = new DimensionDataStorage(folder.resolve("world/data"));
        // Only the overworld and the nether exist here; the game also has the end.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    public boolean isHardcore() {
        return hardcore;
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public void log(String line) {
        console.add(line);
        System.out.println(line);
    }
}
