// Stand-in for Minecraft 26.x: groups of criteria; one criterion of each group is needed.
package net.minecraft.advancements;

import java.util.List;
import java.util.Set;

public record AdvancementRequirements(List<List<String>> requirements) {
    public Set<String> names() {
        return null;
    }
}
