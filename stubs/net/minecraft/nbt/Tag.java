// Stand-in for Minecraft 26.x: an NBT value.
package net.minecraft.nbt;

public interface Tag {
}
