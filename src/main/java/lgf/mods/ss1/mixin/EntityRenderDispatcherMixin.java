/*
 * Stops rendering any entity that CubeOrbs.hides reports by forcing shouldRender to false before
 * the vanilla checks run.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeOrbs;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Les joueurs portés par un orbe du cube ne sont pas rendus : l'orbe les remplace.
 */
@Mixin(EntityRenderDispatcher.class)
public abstract class EntityRenderDispatcherMixin {
    @Inject(method = "shouldRender", at = @At("HEAD"), cancellable = true)
    private void lgfSs1$hideOrbCarrier(Entity entity, Frustum frustum, double camX, double camY, double camZ,
            CallbackInfoReturnable<Boolean> cir) {
        // Only a true answer short-circuits; otherwise the vanilla culling decision stands.
        if (CubeOrbs.hides(entity)) cir.setReturnValue(false);
    }
}
