// Stand-in for Minecraft 26.x: a player's item cooldowns, by cooldown group. Implements the
// accessor that the mod's mixin adds.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import lgf.mods.ss1.mixin.ItemCooldownInstanceAccessor;
import lgf.mods.ss1.mixin.ItemCooldownsAccessor;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.UseCooldown;

public class ItemCooldowns implements ItemCooldownsAccessor {
    private final Map<Identifier, CooldownInstance> cooldowns = new HashMap<>();
    private int tickCount;

    public Identifier getCooldownGroup(ItemStack stack) {
        UseCooldown cooldown = stack.get(DataComponents.USE_COOLDOWN);
        return cooldown == null ? stack.getItem().id() : cooldown.cooldownGroup().orElse(stack.getItem().id());
    }

    public float getCooldownPercent(ItemStack stack, float partialTick) {
        CooldownInstance instance = cooldowns.get(getCooldownGroup(stack));
        if (instance == null) return 0F;
        float total = instance.endTime - instance.startTime;
        float left = instance.endTime - (tickCount + partialTick);
        return Math.clamp(left / total, 0F, 1F);
    }

    /**
     * Only stores the entry, without the cooldown-started hook that the game's method calls and
     * the server uses to notify the player.
     */
    public void addCooldown(Identifier group, int ticks) {
        cooldowns.put(group, new CooldownInstance(tickCount, tickCount + ticks));
    }

    /**
     * Drops ended entries without calling the cooldown-ended hook, which the game's method does.
     */
    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(instance -> instance.endTime <= tickCount);
    }

    @Override
    public Map<Identifier, ?> lgfSs1$cooldowns() {
        return cooldowns;
    }

    @Override
    public int lgfSs1$tickCount() {
        return tickCount;
    }

    public record CooldownInstance(int startTime, int endTime) implements ItemCooldownInstanceAccessor {
        @Override
        public int lgfSs1$endTime() {
            return endTime;
        }
    }
}
