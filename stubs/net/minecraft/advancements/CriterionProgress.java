// Stand-in for Minecraft 26.x: one criterion's progress.
package net.minecraft.advancements;

public class CriterionProgress {
    public boolean isDone() {
        return false;
    }
}
