// Stand-in for Minecraft 26.x: the item components the mod reads.
package net.minecraft.core.component;

import net.minecraft.world.item.component.UseCooldown;

public final class DataComponents {
    public static final DataComponentType<UseCooldown> USE_COOLDOWN = new DataComponentType<>("use_cooldown");

    private DataComponents() {}
}
