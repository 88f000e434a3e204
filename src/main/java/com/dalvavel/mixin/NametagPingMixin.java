/*
 * Appends a player's connection latency to the name tag the avatar renderer has just prepared. It
 * runs after vanilla has filled the render state. The hook checks the feature toggle, the self
 * option, the configured range and whether the player has a tab-list entry. It then asks
 * NametagPing for a latency band and formatted text, colours the text by band, and rebuilds the
 * tag with the ping on the configured side.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.state.NametagPing;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AvatarRenderer.class)
public abstract class NametagPingMixin {
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/Avatar;Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;F)V", at = @At("TAIL"))
    private void blood$nametagPing(Avatar entity, AvatarRenderState state, float partialTick, CallbackInfo ci) {
        // A null nameTag means no tag will be drawn this frame, so there is nothing to extend.
        if (!DalvaVel.enabled("nametag_ping") || state.nameTag == null || !(entity instanceof Player player)) return;
        Minecraft mc = Minecraft.getInstance();
        ClientConfig c = DalvaVel.config();
        if (mc.player == null || mc.getConnection() == null) return;
        if (player == mc.player && !c.enabled("nametag_ping_self")) return;
        // The range check uses the squared camera distance the render state already holds, with
        // the configured range passed as is.
        if (!NametagPing.inRange(state.distanceToCameraSq, c.number("nametag_ping_range"))) return;
        // Latency comes from the tab-list entry, so a player with no entry gets no ping.
        PlayerInfo entry = mc.getConnection().getPlayerInfo(player.getUUID());
        if (entry == null) return;
        int latency = entry.getLatency();
        NametagPing.Band band = NametagPing.band(latency);
        if (band == NametagPing.Band.UNAVAILABLE) return;
        // With colouring off, every band is grey. The UNAVAILABLE arm cannot be reached here
        // because of the earlier return, but a switch expression over an enum must cover every
        // constant.
        ChatFormatting color = !c.enabled("nametag_ping_color") ? ChatFormatting.GRAY : switch (band) {
            case GOOD -> ChatFormatting.GREEN;
            case FAIR -> ChatFormatting.YELLOW;
            case HIGH -> ChatFormatting.GOLD;
            case VERY_HIGH -> ChatFormatting.RED;
            case UNAVAILABLE -> ChatFormatting.GRAY;
        };
        MutableComponent ping = Component.literal(NametagPing.format(latency, c.enabled("nametag_ping_suffix"))).withStyle(color);
        // Only the exact text Left puts the ping before the name. Any other value, including null,
        // puts it after, with one space between.
        state.nameTag = "Left".equals(c.text("nametag_ping_position"))
                ? Component.empty().append(ping).append(" ").append(state.nameTag.copy())
                : Component.empty().append(state.nameTag.copy()).append(" ").append(ping);
    }
}
