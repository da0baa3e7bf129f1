// Stand-in for Minecraft 26.x: an item type.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public record Item(Identifier id) {
}
