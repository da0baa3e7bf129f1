/*
 * Reloads SoundLevels from the resource manager whenever the sound manager applies a resource
 * reload, so the level data follows the current resource packs.
 */
package lgf.mods.core.mixin;

import lgf.mods.core.client.SoundLevels;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SoundManager.class)
public abstract class SoundManagerMixin {
    @Inject(
            method = "apply(Lnet/minecraft/client/sounds/SoundManager$Preparations;Lnet/minecraft/server/packs/resources/ResourceManager;Lnet/minecraft/util/profiling/ProfilerFiller;)V",
            at = @At("TAIL")
    )
    private void lgfCore$loadSoundLevels(SoundManager.Preparations preparations, ResourceManager resources, ProfilerFiller profiler,
                                         CallbackInfo ci) {
        // Injected at TAIL, so it runs only after vanilla's apply has finished.
        SoundLevels.load(resources);
    }
}
