/*
 * Draws one tile for each entry in KeyTiles.TILES: the four movement keys and both mouse buttons
 * show a text label, and jump shows a short bar. A tile switches to accent colours while its input
 * is held. In preview the labels are fixed to W, A, S and D, and only the forward tile shows as
 * pressed, so the layout can be shown without a player.
 */
package com.dalvavel.render;

import com.dalvavel.DalvaVel;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.UiPaint;
import com.dalvavel.ui.UiTypeface;
import com.dalvavel.ui.model.KeyTiles;
import com.dalvavel.ui.model.MouseState;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class KeystrokesHud {
	public static void draw(GuiGraphicsExtractor d, boolean preview, boolean showBackground, double alpha, MouseState mouse) {
		Minecraft mc = Minecraft.getInstance();
		Theme t=DalvaVel.theme();
		// Real input is read only when there is no preview, no screen is open, the window has
		// focus and a player exists. Otherwise the mouse state is cleared on every call.
		boolean live = !preview && mc.gui.screen() == null && mc.isWindowActive() && mc.player != null;
		if (!live) mouse.clear();
		for (KeyTiles.Tile tile: KeyTiles.TILES) {
			// Movement labels use each binding's translated key name. Jump and unknown ids fall to
			// the empty default; jump never uses its label.
			String key=switch(tile.id()){case "forward"->preview?"W":mc.options.keyUp.getTranslatedKeyMessage().getString();case "left"->preview?"A":mc.options.keyLeft.getTranslatedKeyMessage().getString();case "back"->preview?"S":mc.options.keyDown.getTranslatedKeyMessage().getString();case "right"->preview?"D":mc.options.keyRight.getTranslatedKeyMessage().getString();case "lmb"->"LMB";case "rmb"->"RMB";default->"";};
			// When not live, the && short-circuits, so every tile is drawn unpressed.
			boolean pressed=preview?tile.id().equals("forward"):live&&switch(tile.id()){case "forward"->mc.options.keyUp.isDown();case "left"->mc.options.keyLeft.isDown();case "back"->mc.options.keyDown.isDown();case "right"->mc.options.keyRight.isDown();case "jump"->mc.options.keyJump.isDown();case "lmb"->mouse.down(0);case "rmb"->mouse.down(1);default->false;};
			int x=tile.x(),y=tile.y(),width=tile.width(),height=tile.height();
			// Pressed tiles fill with accent at 90% of alpha and idle tiles fill with panel at
			// 82%. The border uses 80% in both cases.
			if(showBackground){int fill=pressed?Theme.alpha(t.accent(),alpha*.9):Theme.alpha(t.panel(),alpha*.82);UiPaint.card(d,x,y,width,height,fill,Theme.alpha(pressed?t.accent():t.border(),alpha*.8));}
			// A pressed label on a filled tile takes the background colour, so it contrasts with
			// the accent fill. Without a fill it takes the accent itself.
			int textColor=Theme.alpha(pressed?(showBackground?t.background():t.accent()):t.text(),alpha);
			// The jump bar is 24 px wide and 2 px tall, centred horizontally and starting 7 px
			// below the tile top. Other labels are upper-cased, cut to the width less 6 px, and
			// centred assuming 8 px text. For example, a height of 20 puts the text at y+6.
			if(tile.id().equals("jump"))d.fill(x+width/2-12,y+7,x+width/2+12,y+9,textColor);
				else{String label=UiTypeface.cut(mc.font,key.toUpperCase(Locale.ROOT),width-6);UiTypeface.centered(d,mc.font,label,x+width/2,y+(height-8)/2,textColor);}
		}
	}
	private KeystrokesHud() {
	}
}
