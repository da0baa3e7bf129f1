package lgf.mods.ss1.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** La fin d'un cooldown, en ticks du joueur. */
@Mixin(targets = "net.minecraft.world.item.ItemCooldowns$CooldownInstance")
public interface ItemCooldownInstanceAccessor {
    @Accessor("endTime")
    int lgfSs1$endTime();
}
