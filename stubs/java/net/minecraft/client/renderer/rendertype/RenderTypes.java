// Stand-in for Minecraft's net.minecraft.client.renderer.rendertype.RenderTypes.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private static final RenderType LINES = new RenderType(null);

    public static RenderType lines() {return LINES;}
    /**
     * This makes a new instance on each call, while the real method reuses one per texture.
     */
    public static RenderType entityCutout(Identifier texture) {return new RenderType(texture);}

    private RenderTypes() {}
}
