// Stand-in for Minecraft 26.x: the player's progress on one advancement.
package net.minecraft.advancements;

import java.util.HashMap;
import java.util.Map;

public class AdvancementProgress {
    private final AdvancementRequirements requirements;
    private final Map<String, CriterionProgress> criteria = new HashMap<>();

    public AdvancementProgress(AdvancementRequirements requirements) {
        this.requirements = requirements;
        requirements.names().forEach(name -> criteria.put(name, new CriterionProgress()));
    }

    public boolean isDone() {
        return !requirements.requirements().isEmpty() && requirements.requirements().stream()
                .allMatch(group -> group.stream().anyMatch(name -> criteria.get(name).isDone()));
    }

    public CriterionProgress getCriterion(String name) {
        return criteria.get(name);
    }
}
