// Stand-in for Minecraft 26.x: groups of criteria; one criterion of each group is needed.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public record AdvancementRequirements(List<List<String>> requirements) {
    public Set<String> names() {
        Set<String> names = new HashSet<>();
        requirements.forEach(names::addAll);
        return names;
    }
}
