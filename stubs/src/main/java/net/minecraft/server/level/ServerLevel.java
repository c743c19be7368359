// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.scores.Scoreboard;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(server, dimension);
    }

    public Scoreboard getScoreboard() {
        return getServer().getScoreboard();
    }

    public DimensionDataStorage getDataStorage() {
        return getServer().getDataStorage();
    }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        // Only logs, while the game sends the particles to nearby players and returns how many
        // received them.
        getServer().log(String.format("Particles %s x%d at [%.1f %.1f %.1f]", particle, count, x, y, z));
        return count;
    }
}
