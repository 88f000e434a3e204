// Stand-in for Minecraft's net.minecraft.client.renderer.rendertype.RenderType.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public class RenderType {
    private final Identifier texture;

    RenderType(Identifier texture) {this.texture = texture;}

    public Identifier texture() {return texture;}
}
