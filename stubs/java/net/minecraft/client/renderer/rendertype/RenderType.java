// Stand-in for Minecraft's net.minecraft.client.renderer.rendertype.RenderType.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public class RenderType {
    private final String name;
    private final Identifier texture;

    RenderType(String name, Identifier texture) {this.name = name; this.texture = texture;}

    public Identifier texture() {return texture;}

    @Override public String toString() {return texture == null ? name : name + "(" + texture + ")";}
}
