/*
 * Repaints plain vanilla buttons in the mod's theme, but only while one of the three Blood screens
 * below is open; on any other screen vanilla drawing runs untouched. The hook runs at the head of
 * the button's content drawing and paints a card and a centred, trimmed label. It then cancels so
 * vanilla draws nothing over it.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.BloodConfirmScreen;
import com.dalvavel.ui.UiPaint;
import com.dalvavel.ui.UiTypeface;
import com.dalvavel.ui.mainmenu.BloodMultiplayerScreen;
import com.dalvavel.ui.mainmenu.BloodWorldScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.gui.components.Button$Plain")
public abstract class NativeButtonMixin {
    @Inject(method = "extractContents", at = @At("HEAD"), cancellable = true)
    private void blood$button(GuiGraphicsExtractor d, int mx, int my, float delta, CallbackInfo ci) {
        if (!DalvaVel.ready) return;
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.gui.screen() instanceof BloodMultiplayerScreen) && !(mc.gui.screen() instanceof BloodWorldScreen)
                && !(mc.gui.screen() instanceof BloodConfirmScreen)) return;
        // The cast through Object is the usual Mixin way to reach the target instance, since this
        // class is not a subtype of AbstractWidget at compile time.
        AbstractWidget b = (AbstractWidget) (Object) this;
        Theme t = DalvaVel.theme();
        // Hover switches the fill to the raised colour, and focus switches the border to the
        // accent colour.
        UiPaint.card(d, b.getX(), b.getY(), b.getWidth(), b.getHeight(), b.isHovered() ? t.raised() : t.panel(), b.isFocused() ? t.accent() : t.border());
        // The label is cut to the width less 12 and placed with its top at y + (height - 9) / 2,
        // so a 20-high button puts it 5 below its top. An inactive button uses the muted colour.
        UiTypeface.centered(d, mc.font, UiTypeface.cut(mc.font, b.getMessage().getString(), b.getWidth() - 12),
                b.getX() + b.getWidth() / 2, b.getY() + (b.getHeight() - 9) / 2, b.active ? t.text() : t.muted());
        ci.cancel();
    }
}
