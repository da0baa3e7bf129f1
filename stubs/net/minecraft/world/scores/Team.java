// Stand-in for Minecraft 26.x: a scoreboard team.
package net.minecraft.world.scores;

public abstract class Team {
    public abstract String getName();
}
