// Stand-in for Minecraft 26.x: a typed item component key.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
