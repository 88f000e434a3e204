// Stand-in for Minecraft's net.minecraft.client.gui.components.PlayerTabOverlay.
package net.minecraft.client.gui.components;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class PlayerTabOverlay {
    private final Minecraft minecraft;

    public PlayerTabOverlay(Minecraft minecraft) {this.minecraft = minecraft;}

    /**
     * This always gives the profile name; the game's list prefers a tab-list display name and
     * applies team formatting.
     */
    public Component getNameForDisplay(PlayerInfo info) {return Component.literal(info.getProfile().name());}

    protected void extractPingIcon(GuiGraphicsExtractor graphics, int width, int x, int y, PlayerInfo info) {
        int latency = info.getLatency(), bars = latency < 0 ? 0 : latency < 150 ? 5 : latency < 300 ? 4 : latency < 600 ? 3 : latency < 1000 ? 2 : 1;
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace(bars == 0 ? "icon/ping_unknown" : "icon/ping_" + bars), x + width - 11, y, 10, 8);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int guiWidth) {
        ClientPacketListener connection = minecraft.getConnection();
        if (connection == null) return;
        // Players are sorted by name only; the game's list also orders them by game mode and team.
        List<PlayerInfo> players = connection.getOnlinePlayers().stream().sorted(Comparator.comparing(p -> p.getProfile().name(), String.CASE_INSENSITIVE_ORDER)).toList();
        List<Component> names = players.stream().map(this::getNameForDisplay).toList();
        int width = names.stream().mapToInt(minecraft.font::width).max().orElse(0) + 13, x = guiWidth / 2 - width / 2, y = 10;
        for (int i = 0; i < players.size(); i++, y += 9) {
            graphics.fill(x, y, x + width, y + 8, 0x20FFFFFF);
            graphics.text(minecraft.font, names.get(i), x, y, 0xFFFFFFFF, true);
            extractPingIcon(graphics, width, x, y, players.get(i));
        }
    }
}
