/*
 * Reports whether a shield is held and whether it is cooling down, and draws a glyph, a text
 * label, or both. The state method reads the player's hands, and label, width and draw all build
 * on it together with config values. The display mode comes from config only when the
 * shield_status style has icons enabled; otherwise it is Text.
 */
package com.dalvavel.render;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.state.ShieldState;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.UiPaint;
import com.dalvavel.ui.UiTypeface;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ShieldHud {
	/**
	 * Preview always reports an equipped, ready shield. The main hand is checked first, so with
	 * shields in both hands the main-hand stack decides the cooldown. The percent is queried with
	 * a partial tick of 0.
	 */
	public static ShieldState state(boolean preview){LocalPlayer p=Minecraft.getInstance().player;if(preview)return new ShieldState(true,false,0);if(p==null)return new ShieldState(false,false,0);ItemStack item=p.getMainHandItem().is(Items.SHIELD)?p.getMainHandItem():p.getOffhandItem();boolean shield=item.is(Items.SHIELD);return new ShieldState(shield,shield&&p.getCooldowns().isOnCooldown(item),shield?p.getCooldowns().getCooldownPercent(item,0):0);}
	/**
	 * The label is empty only outside preview, when no shield is held and hide_absent is enabled.
	 */
	public static String label(boolean preview){ShieldState s=state(preview);return !preview&&!s.equipped()&&DalvaVel.config().enabled("shield_status_hide_absent")?"":s.label(DalvaVel.config().enabled("shield_status_percent"));}
	/**
	 * Icon mode is a fixed 30 px. Text mode is 14 px plus the label width, and any other mode is
	 * 38 px plus the label width, because the addition applies to the inner ternary.
	 */
	public static int width(boolean preview){String mode=mode();return mode.equals("Icon")?30:(mode.equals("Text")?14:38)+UiTypeface.width(Minecraft.getInstance().font,label(preview));}
	/**
	 * Colours are parsed as hex after dropping the first character, so "#55FF55" gives 0x55FF55. A
	 * non-hex string throws NumberFormatException. The alpha is forced opaque and then scaled by
	 * the HUD opacity. The glyph is skipped in Text mode and the label is skipped in Icon mode;
	 * text starts at x 7 alone or at x 31 after the glyph.
	 */
	public static void draw(GuiGraphicsExtractor d,boolean preview){ClientConfig c=DalvaVel.config();ShieldState s=state(preview);int ready=Integer.parseInt(c.text("shield_status_ready_color").substring(1),16),busy=Integer.parseInt(c.text("shield_status_disabled_color").substring(1),16);int color=Theme.alpha(0xff000000|s.rgb(ready,busy),c.hud.get("shield_status").opacity);String mode=mode();if(!mode.equals("Text"))UiPaint.glyph(d,"shield-status",6,5,18,color);if(!mode.equals("Icon"))UiTypeface.label(d,Minecraft.getInstance().font,label(preview),mode.equals("Text")?7:31,10,color);}
	private static String mode(){return DalvaVel.config().style("shield_status").icons?DalvaVel.config().text("shield_status_display"):"Text";}
	private ShieldHud() {
	}
}
