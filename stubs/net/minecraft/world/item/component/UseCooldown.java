// Stand-in for Minecraft 26.x: an item's use cooldown and its group.
package net.minecraft.world.item.component;

import java.util.Optional;

import net.minecraft.resources.Identifier;

public record UseCooldown(float seconds, Optional<Identifier> cooldownGroup) {
}
