// Stand-in for Minecraft 26.x: an option of the options screens.
package net.minecraft.client;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public final class OptionInstance<T> {
    private final Consumer<T> onValueUpdate;

    private OptionInstance(Consumer<T> onValueUpdate) {
        this.onValueUpdate = onValueUpdate;
    }

    public static OptionInstance<Boolean> createBoolean(String captionId, TooltipSupplier<Boolean> tooltip, boolean initialValue,
                                                        Consumer<Boolean> onValueUpdate) {
        return new OptionInstance<>(onValueUpdate);
    }

    public static <T> TooltipSupplier<T> cachedConstantTooltip(Component text) {
        Tooltip tooltip = Tooltip.create(text);
        return value -> tooltip;
    }

    /**
     * Stores nothing and calls back on every set; the game's option stores the value and calls
     * back only when it changes.
     */
    public void set(T value) {
        onValueUpdate.accept(value);
    }

    @FunctionalInterface
    public interface TooltipSupplier<T> {
        Tooltip apply(T value);
    }
}
