/*
 * Adds the SoundLevels option to the sound options screen as a small widget after every vanilla
 * option.
 */
package lgf.mods.core.mixin;

import lgf.mods.core.client.SoundLevels;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.client.gui.screens.options.SoundOptionsScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SoundOptionsScreen.class)
public abstract class SoundOptionsScreenMixin extends OptionsSubScreen {
    /**
     * Only satisfies the superclass constructor; the mixin extends OptionsSubScreen to reach its
     * inherited list field.
     */
    private SoundOptionsScreenMixin(Screen lastScreen, Options options, Component title) {
        super(lastScreen, options, title);
    }

    @Inject(method = "addOptions", at = @At("TAIL"))
    private void lgfCore$addSoundLevels(CallbackInfo ci) {
        // At TAIL, so the option lands after the vanilla ones.
        list.addSmall(SoundLevels.option());
    }
}
