// Stand-in for Minecraft's net.minecraft.client.gui.Hud.
package net.minecraft.client.gui;

import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.NumberFormat;
import net.minecraft.network.chat.numbers.StyledFormat;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public class Hud {
    private static final Identifier PUMPKIN_BLUR = Identifier.withDefaultNamespace("textures/misc/pumpkinblur.png"),
            FOOD_EMPTY = Identifier.withDefaultNamespace("hud/food_empty"), FOOD_HALF = Identifier.withDefaultNamespace("hud/food_half"),
            FOOD_FULL = Identifier.withDefaultNamespace("hud/food_full");
    private final Minecraft minecraft;
    private final ChatComponent chat;
    private final BossHealthOverlay bossOverlay;
    private final PlayerTabOverlay tabList;

    public Hud(Minecraft minecraft) {
        this.minecraft = minecraft;
        chat = new ChatComponent(minecraft);
        bossOverlay = new BossHealthOverlay(minecraft);
        tabList = new PlayerTabOverlay(minecraft);
    }

    public boolean isHidden() {return false;}
    public ChatComponent getChat() {return chat;}
    public BossHealthOverlay getBossOverlay() {return bossOverlay;}
    public static Identifier getMobEffectSprite(Holder<MobEffect> effect) {return Identifier.withDefaultNamespace("mob_effect/" + Identifier.parse(effect.getRegisteredName()).getPath());}

    /**
     * Only the pumpkin overlay, food bar, boss bars, chat, sidebar and tab list are produced here;
     * the game's HUD also draws the hotbar, crosshair, health, armour, experience and other
     * elements.
     */
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Player player = minecraft.player;
        int w = graphics.guiWidth(), h = graphics.guiHeight();
        if (player.getItemBySlot(EquipmentSlot.HEAD).is(Items.CARVED_PUMPKIN)) extractTextureOverlay(graphics, PUMPKIN_BLUR, 1f);
        extractFood(graphics, player, h - 39, w / 2 + 91);
        bossOverlay.extractRenderState(graphics);
        chat.extractRenderState(graphics, minecraft.gui.getGuiTicks());
        Objective sidebar = minecraft.level.getScoreboard().getDisplayObjective(DisplaySlot.SIDEBAR);
        if (sidebar != null) displayScoreboardSidebar(graphics, sidebar);
        if (minecraft.options.keyPlayerList.isDown()) tabList.extractRenderState(graphics, w);
        HudElementRegistry.renderAll(graphics, deltaTracker);
    }

    private void extractTextureOverlay(GuiGraphicsExtractor graphics, Identifier texture, float alpha) {
        int w = graphics.guiWidth(), h = graphics.guiHeight();
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, 0, 0, 0, 0, w, h, w, h, w, h, Math.round(alpha * 255) << 24 | 0xFFFFFF);
    }

    /**
     * Only the plain empty, half and full sprites are used; the game's food bar switches to
     * hunger-effect sprites and shakes when saturation runs out.
     */
    private void extractFood(GuiGraphicsExtractor graphics, Player player, int yLineBase, int xRight) {
        int food = player.getFoodData().getFoodLevel();
        for (int i = 0; i < 10; i++) {
            int x = xRight - i * 8 - 9;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, FOOD_EMPTY, x, yLineBase, 9, 9);
            if (i * 2 + 1 < food) graphics.blitSprite(RenderPipelines.GUI_TEXTURED, FOOD_FULL, x, yLineBase, 9, 9);
            else if (i * 2 + 1 == food) graphics.blitSprite(RenderPipelines.GUI_TEXTURED, FOOD_HALF, x, yLineBase, 9, 9);
        }
    }

    private void displayScoreboardSidebar(GuiGraphicsExtractor graphics, Objective objective) {
        Scoreboard board = objective.getScoreboard();
        NumberFormat format = objective.numberFormatOrDefault(StyledFormat.SIDEBAR_DEFAULT);
        List<PlayerScoreEntry> scores = board.listPlayerScores(objective).stream().filter(s -> !s.isHidden())
                .sorted(Comparator.comparingInt(PlayerScoreEntry::value).reversed().thenComparing(PlayerScoreEntry::owner, String.CASE_INSENSITIVE_ORDER)).limit(15).toList();
        Font font = minecraft.font;
        Component title = objective.getDisplayName();
        int width = font.width(title);
        for (PlayerScoreEntry score : scores) width = Math.max(width, font.width(PlayerTeam.formatNameForTeam(board.getPlayersTeam(score.owner()), score.ownerName())) + 12 + font.width(score.formatValue(format)));
        int right = graphics.guiWidth() - 3, left = right - width, bottom = graphics.guiHeight() / 2 + scores.size() * 9 / 3;
        graphics.fill(left - 2, bottom - scores.size() * 9 - 10, right, bottom, 0x50000000);
        graphics.text(font, title, left + width / 2 - font.width(title) / 2, bottom - scores.size() * 9 - 9, 0xFFFFFFFF, false);
        for (int i = 0; i < scores.size(); i++) {
            PlayerScoreEntry score = scores.get(i);
            Component value = score.formatValue(format);
            int y = bottom - (scores.size() - i) * 9;
            graphics.text(font, PlayerTeam.formatNameForTeam(board.getPlayersTeam(score.owner()), score.ownerName()), left, y, 0xFFFFFFFF, false);
            graphics.text(font, value, right - font.width(value), y, 0xFFFFFFFF, false);
        }
    }
}
