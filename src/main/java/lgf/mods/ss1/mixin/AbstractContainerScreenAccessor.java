package lgf.mods.ss1.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** La géométrie de l'écran de conteneur, pour placer le cadenas et le bouton de tri. */
@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {
    /**
     * Each accessor name must match the screen's field, or the mixin cannot apply.
     */
    @Accessor("leftPos")
    int lgfSs1$leftPos();

    @Accessor("topPos")
    int lgfSs1$topPos();

    @Accessor("imageWidth")
    int lgfSs1$imageWidth();

    @Accessor("titleLabelX")
    int lgfSs1$titleLabelX();
}
