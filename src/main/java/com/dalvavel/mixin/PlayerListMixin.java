/*
 * Changes the client tab list to put a badge glyph before player names and show latency as scaled
 * numbers instead of the ping icon. The name hook runs after the original method returns, and the
 * ping hook runs first and cancels the vanilla icon, each only when its interface option is on.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerTabOverlay.class)
public abstract class PlayerListMixin {
    @Inject(method = "getNameForDisplay", at = @At("RETURN"), cancellable = true)
    private void blood$badge(PlayerInfo info, CallbackInfoReturnable<Component> cir) {
        Minecraft mc = Minecraft.getInstance(); UUID id = info.getProfile().id();
        // Since && binds tighter than ||, this returns when badges are off, or when the entry is
        // neither the local player nor known to presence.
        if (!DalvaVel.interfaceEnabled("tab_badges") || (mc.player == null || !id.equals(mc.player.getUUID()))
                && !DalvaVel.presence().known(id)) return;
        // Badge glyph drawn from the client's badge font
        MutableComponent prefix = Component.literal("\ue000").withStyle(s -> s.withFont(new FontDescription.Resource(Identifier.parse("dalvavel:badge"))));
        cir.setReturnValue(Component.empty().append(prefix).append(Component.literal(" ")).append(cir.getReturnValue().copy()));
    }

    @Inject(method = "extractPingIcon", at = @At("HEAD"), cancellable = true)
    private void blood$ping(GuiGraphicsExtractor d, int width, int x, int y, PlayerInfo entry, CallbackInfo ci) {
        if (!DalvaVel.interfaceEnabled("tab_list")) return;
        // Negative latency shows a dash.
        String value = entry.getLatency() < 0 ? "—" : Integer.toString(entry.getLatency());
        Font font = Minecraft.getInstance().font;
        // Shrinks text to about 10 units wide, capped at 0.8; width 20 gives 0.5, and max(1, …)
        // avoids dividing by zero.
        float scale = Math.min(0.8f, 10f / Math.max(1, font.width(value)));
        d.pose().pushMatrix(); d.pose().translate(x + width - 2, y + 2); d.pose().scale(scale, scale);
        // Drawing at negative width right-aligns the text to the translated anchor.
        d.text(font, value, -font.width(value), 0, DalvaVel.theme().text(), true);
        // Cancelling skips the vanilla ping icon.
        d.pose().popMatrix(); ci.cancel();
    }
}
