// Stand-in for Minecraft 26.x: the player's progress on one advancement.
package net.minecraft.advancements;

public class AdvancementProgress {
    public boolean isDone() {
        return false;
    }

    public CriterionProgress getCriterion(String name) {
        return null;
    }
}
