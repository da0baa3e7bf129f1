// Stand-in for Minecraft 26.x: an entity type.
package net.minecraft.world.entity;

import net.minecraft.resources.Identifier;

public record EntityType<T extends Entity>(Identifier id) {
    public String toShortString() {
        return id.getPath();
    }
}
