/*
 * Passes every skin a client player returns through ContributorCape, after vanilla has built it.
 */
package lgf.mods.core.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import lgf.mods.core.client.ContributorCape;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.player.PlayerSkin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(AbstractClientPlayer.class)
public abstract class AbstractClientPlayerMixin {
    @ModifyReturnValue(method = "getSkin", at = @At("RETURN"))
    private PlayerSkin lgfCore$contributorCape(PlayerSkin skin) {
        // The cast through Object reaches the mixed-in player so its UUID can be checked against
        // the contributors set.
        return ContributorCape.skin(((AbstractClientPlayer) (Object) this).getUUID(), skin);
    }
}
