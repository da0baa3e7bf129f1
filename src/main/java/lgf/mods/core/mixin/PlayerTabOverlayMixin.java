/*
 * Runs every name vanilla computes for the tab list through AfkMarks.mark, so absent players get
 * their grey mark.
 */
package lgf.mods.core.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import lgf.mods.core.client.AfkMarks;

import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(PlayerTabOverlay.class)
public abstract class PlayerTabOverlayMixin {
    @ModifyReturnValue(method = "getNameForDisplay", at = @At("RETURN"))
    private Component lgfCore$markAfk(Component name, PlayerInfo info) {
        // The listed player's profile id is the UUID matched against the afk state; other names
        // come back unchanged.
        return AfkMarks.mark(info.getProfile().id(), name);
    }
}
