/*
 * Applies SoundLevels at both places the engine works out a volume: the per-instance volume
 * recomputed for playing sounds, and the volume play gives a sound as it starts. Both pass
 * vanilla's gain, the category slider and the sound to SoundLevels.apply.
 */
package lgf.mods.core.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import lgf.mods.core.client.SoundLevels;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(SoundEngine.class)
public abstract class SoundEngineMixin {
    @ModifyReturnValue(method = "calculateVolume(Lnet/minecraft/client/resources/sounds/SoundInstance;)F", at = @At("RETURN"))
    private float lgfCore$levelSound(float gain, SoundInstance instance) {
        // Le curseur de volume de la catégorie du son.
        float volume = Minecraft.getInstance().options.getFinalSoundSourceVolume(instance.getSource());
        return SoundLevels.apply(instance, volume, gain);
    }

    // Un son qui démarre reçoit son volume de l'autre surcharge, appelée par play.
    @ModifyExpressionValue(method = "play", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/sounds/SoundEngine;calculateVolume(FLnet/minecraft/sounds/SoundSource;)F"))
    private float lgfCore$levelStartingSound(float gain, @Local(argsOnly = true) SoundInstance instance) {
        // Reuses the same hook so starting and playing sounds are levelled alike; without it a
        // sound would start with its unlevelled volume.
        return lgfCore$levelSound(gain, instance);
    }
}
