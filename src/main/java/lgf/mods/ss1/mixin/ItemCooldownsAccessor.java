package lgf.mods.ss1.mixin;

import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemCooldowns;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Les cooldowns par groupe et l'horloge du joueur, pour le compte à rebours des sorts. */
@Mixin(ItemCooldowns.class)
public interface ItemCooldownsAccessor {
    @Accessor("cooldowns")
    Map<Identifier, ?> lgfSs1$cooldowns();

    @Accessor("tickCount")
    int lgfSs1$tickCount();
}
