// Stand-in for Minecraft's net.minecraft.client.MouseHandler.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos, ypos;
    private MouseButtonInfo held;

    public MouseHandler(Minecraft minecraft) {this.minecraft = minecraft;}

    private void onButton(long window, MouseButtonInfo info, int action) {
        boolean press = action == 1;
        held = press ? info : null;
        Screen screen = minecraft.gui.screen();
        if (screen == null) KeyMapping.mouse(info.button(), press);
        else if (press) screen.mouseClicked(new MouseButtonEvent(xpos, ypos, info), false);
        else screen.mouseReleased(new MouseButtonEvent(xpos, ypos, info));
    }

    public void press(double x, double y, int button, int action) {xpos = x; ypos = y; onButton(0L, new MouseButtonInfo(button, 0), action);}

    public void move(double x, double y) {
        double dx = x - xpos, dy = y - ypos;
        xpos = x; ypos = y;
        Screen screen = minecraft.gui.screen();
        if (screen == null) return;
        if (held != null) screen.mouseDragged(new MouseButtonEvent(x, y, held), dx, dy);
        else screen.mouseMoved(x, y);
    }

    public void scroll(double dx, double dy) {
        Screen screen = minecraft.gui.screen();
        if (screen != null) screen.mouseScrolled(xpos, ypos, dx, dy);
    }

    public double xpos() {return xpos;}
    public double ypos() {return ypos;}
    /**
     * Follows whether a screen is open here, not grab calls as in Minecraft.
     */
    public boolean isMouseGrabbed() {return minecraft.gui.screen() == null;}
    /**
     * Empty here; Minecraft captures or frees the cursor.
     */
    public void grabMouse() {}
    public void releaseMouse() {}
}
