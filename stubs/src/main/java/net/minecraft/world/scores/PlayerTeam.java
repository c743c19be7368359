// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.world.scores;

public class PlayerTeam extends Team {
    private final String name;
    private Visibility nameTagVisibility;
    private CollisionRule collisionRule;

    public PlayerTeam(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNameTagVisibility(Visibility visibility) {
        nameTagVisibility = visibility;
    }

    public void setCollisionRule(CollisionRule rule) {
        collisionRule = rule;
    }
}
