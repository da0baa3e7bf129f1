package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeShockwave;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Signale à l'onde de choc du cube chaque bloc qui change, avant que le changement s'applique.
 */
@Mixin(ClientLevel.class)
public abstract class ClientLevelMixin {
    @Inject(method = "setServerVerifiedBlockState", at = @At("HEAD"))
    private void lgfSs1$cubeShockwave(BlockPos pos, BlockState state, int flags, CallbackInfo ci) {
        CubeShockwave.onBlockChanged((ClientLevel) (Object) this, pos, state);
    }
}
