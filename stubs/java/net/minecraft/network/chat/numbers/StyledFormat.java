// Stand-in for Minecraft's net.minecraft.network.chat.numbers.StyledFormat.
package net.minecraft.network.chat.numbers;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public class StyledFormat implements NumberFormat {
    public static final StyledFormat SIDEBAR_DEFAULT = new StyledFormat(Style.EMPTY.withColor(ChatFormatting.RED.getColor()));
    private final Style style;

    public StyledFormat(Style style) {this.style = style;}

    @Override public MutableComponent format(int value) {return Component.literal(Integer.toString(value)).withStyle(s -> style);}
}
