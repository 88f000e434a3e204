/*
 * Builds tooltips whose text is restyled through UiTypeface, so hints follow the chosen UI font.
 */
package com.dalvavel.ui;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public final class UiHints {
    public static Tooltip tip(Component text) {
        return Tooltip.create(UiTypeface.styled(text.getString(), false));
    }

    private UiHints() {
    }
}
