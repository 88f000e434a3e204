/*
 * Draws a scoreboard objective as a sidebar at the right edge of the screen, with colours from the
 * mod's theme and options from its client config. The single render method collects the visible
 * scores, sorts and trims them, and measures each row. It then draws an optional background panel
 * and the title and rows, clipped to the panel.
 */
package com.dalvavel.render;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.theme.Theme;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.NumberFormat;
import net.minecraft.network.chat.numbers.StyledFormat;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public final class SidebarRenderer {
	/**
	 * Scores are sorted by value from highest to lowest, with ties broken by owner name ignoring
	 * case. They are then cut to the configured row count, which is clamped at zero. The width
	 * grows to fit the widest name plus its number and a 9-pixel gap, so a 50-pixel name with a
	 * 12-pixel number needs 71.
	 */
	public static void render(GuiGraphicsExtractor d,Objective objective){Minecraft mc=Minecraft.getInstance();ClientConfig c=DalvaVel.config();Theme t=DalvaVel.theme();Font font=mc.font;Scoreboard board=objective.getScoreboard();NumberFormat format=objective.numberFormatOrDefault(StyledFormat.SIDEBAR_DEFAULT);List<PlayerScoreEntry>scores=new ArrayList<>(board.listPlayerScores(objective));scores.removeIf(PlayerScoreEntry::isHidden);scores.sort(Comparator.comparingInt(PlayerScoreEntry::value).reversed().thenComparing(PlayerScoreEntry::owner,String.CASE_INSENSITIVE_ORDER));int limit=Math.max(0,Math.min(scores.size(),(int)c.number("scoreboard_rows")));if(scores.size()>limit)scores=scores.subList(0,limit);List<Component>lines=new ArrayList<>(),numbers=new ArrayList<>();List<Integer>numberWidths=new ArrayList<>();int width=font.width(objective.getDisplayName());for(PlayerScoreEntry score:scores){Component line=PlayerTeam.formatNameForTeam(board.getPlayersTeam(score.owner()),score.ownerName());Component value=c.enabled("scoreboard_numbers")?score.formatValue(format):Component.empty();lines.add(line);numbers.add(value);int numberWidth=c.enabled("scoreboard_numbers")?font.width(value):0;numberWidths.add(numberWidth);width=Math.max(width,font.width(line)+(c.enabled("scoreboard_numbers")?numberWidth+9:0));}
		// Width is capped at the larger of 80 or half the screen width. Height covers the title
		// row plus each score row at 11 pixels, plus 8, so 3 scores give 52. The panel is centred
		// vertically but kept at least 4 pixels inside the screen. Each name is clipped to end 7
		// pixels before its right-aligned number.
		width=Math.min(width,Math.max(80,d.guiWidth()/2));int rowHeight=11,height=(scores.size()+1)*rowHeight+8,x=d.guiWidth()-width-12,y=Math.max(4,Math.min(d.guiHeight()-height-4,d.guiHeight()/2-height/2));if(c.enabled("scoreboard_background"))d.fill(x-5,y-4,x+width+5,y+height-4,t.panel());d.enableScissor(x,y,x+width,y+height);d.text(font,objective.getDisplayName(),x,y,t.accent(),true);for(int i=0;i<scores.size();i++){int lineY=y+13+i*rowHeight,numberWidth=numberWidths.get(i);if(c.enabled("scoreboard_numbers")){d.enableScissor(x,y,x+Math.max(1,width-numberWidth-7),y+height);d.text(font,lines.get(i),x,lineY,t.text(),true);d.disableScissor();d.text(font,numbers.get(i),x+width-numberWidth,lineY,t.text(),true);}else d.text(font,lines.get(i),x,lineY,t.text(),true);}
		// Closes the scissor opened before the title, so later GUI drawing is not clipped to the
		// panel.
		d.disableScissor();}
}
