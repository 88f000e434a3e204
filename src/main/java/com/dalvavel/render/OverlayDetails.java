/*
 * Static drawing helpers for two overlays: a row of partly filled saturation icons and a texture
 * drawn only in bands along the screen edges.
 */
package com.dalvavel.render;

import com.dalvavel.state.EffectFormat;
import com.dalvavel.theme.Theme;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class OverlayDetails {
	private static final Identifier SAT=Identifier.parse("dalvavel:textures/ui/saturation.png");
	/**
	 * Icon i sits at right-9-8i, so the ten 9 px icons overlap by 1 px and run leftward. A
	 * fractional part is clipped to ceil(9*part) px from its left edge; for example, 0.5 shows 5
	 * px.
	 */
	public static void saturation(GuiGraphicsExtractor d,int right,int y,float value){for(int i=0;i<10;i++){double part=EffectFormat.saturationPart(value,i);if(part<=0)continue;int x=right-i*8-9;if(part<1)d.enableScissor(x,y,x+(int)Math.ceil(9*part),y+9);d.blit(RenderPipelines.GUI_TEXTURED,SAT,x,y,0,0,9,9,9,9);if(part<1)d.disableScissor();}}
	/**
	 * The edge band is 5.5% of the smaller screen side, but at least 3 px; 480x270 gives 14. The
	 * texture is drawn full screen inside four scissored rails at 65% of fade. The side rails skip
	 * the corners already covered by the top and bottom rails, and the centre stays clear.
	 */
	public static void pumpkin(GuiGraphicsExtractor d,Identifier texture,float fade){int w=d.guiWidth(),h=d.guiHeight(),edge=Math.max(3,(int)(Math.min(w,h)*.055));int[][] rails={{0,0,w,edge},{0,h-edge,w,h},{0,edge,edge,h-edge},{w-edge,edge,w,h-edge}};for(int[]rail:rails){d.enableScissor(rail[0],rail[1],rail[2],rail[3]);d.blit(RenderPipelines.GUI_TEXTURED,texture,0,0,0,0,w,h,256,256,256,256,Theme.alpha(0xffffffff,.65*fade));d.disableScissor();}}
	private OverlayDetails() {
	}
}
