// Stand-in for Minecraft's net.minecraft.ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only five colours exist here; Minecraft's enum has many more, including non-colour codes.
     */
    GRAY(0xAAAAAA), GREEN(0x55FF55), YELLOW(0xFFFF55), GOLD(0xFFAA00), RED(0xFF5555);

    private final int color;

    ChatFormatting(int color) {this.color = color;}

    public Integer getColor() {return color;}
}
