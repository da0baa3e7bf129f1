// Stand-in for Minecraft 26.x: an advancement, reduced to its requirements.
package net.minecraft.advancements;

public record Advancement(AdvancementRequirements requirements) {
}
