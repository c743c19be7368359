// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.world.scores;

public abstract class Team {
    public enum Visibility { NEVER }

    public enum CollisionRule { NEVER }
}
