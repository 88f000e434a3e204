// Stand-in for Minecraft's net.minecraft.client.gui.Gui (the screen half; the HUD is Hud).
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

public class Gui {
    public final Hud hud;
    private final Minecraft minecraft;
    private Screen screen;
    private Overlay overlay;
    private int ticks;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        hud = new Hud(minecraft);
    }

    public Screen screen() {return screen;}
    public Overlay overlay() {return overlay;}
    public void setOverlay(Overlay overlay) {this.overlay = overlay;}
    private int windowWidth = 854, windowHeight = 480;
    public int guiWidth() {return windowWidth / 2;}
    public int guiHeight() {return windowHeight / 2;}
    public void resize(int width, int height) {windowWidth = width; windowHeight = height; if (screen != null) screen.init(guiWidth(), guiHeight());}
    public int getGuiTicks() {return ticks;}
    public void tick() {ticks++;}

    public void setScreen(Screen screen) {
        if (screen == null && minecraft.level == null) screen = new TitleScreen();
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen == null) {
            minecraft.mouseHandler.grabMouse();
            return;
        }
        minecraft.mouseHandler.releaseMouse();
        screen.added();
        screen.init(guiWidth(), guiHeight());
    }

    public GuiGraphicsExtractor frame(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(guiWidth(), guiHeight());
        if (minecraft.level != null && minecraft.player != null) hud.extractRenderState(graphics, DeltaTracker.ZERO);
        if (screen != null) screen.extractRenderStateWithTooltipAndSubtitles(graphics, mouseX, mouseY, 0f);
        if (overlay != null) overlay.extractRenderState(graphics, mouseX, mouseY, 0f);
        return graphics;
    }
}
