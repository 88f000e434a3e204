// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {this.text = text;}

    public MutableComponent append(Component sibling) {siblings.add(sibling); return this;}
    public MutableComponent append(String text) {return append(Component.literal(text));}
    /**
     * Only the color of the formatting is applied in this stub; Minecraft also applies non-color
     * formats such as bold or italic.
     */
    public MutableComponent withStyle(ChatFormatting format) {style = style.withColor(format.getColor()); return this;}
    public MutableComponent withStyle(UnaryOperator<Style> change) {style = change.apply(style); return this;}

    @Override public String getString() {
        StringBuilder out = new StringBuilder(text);
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }
    @Override public Style getStyle() {return style;}
    @Override public List<Component> getSiblings() {return siblings;}
    @Override public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text);
        copy.style = style;
        for (Component sibling : siblings) copy.siblings.add(sibling.copy());
        return copy;
    }
    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent c && text.equals(c.text) && style.equals(c.style) && siblings.equals(c.siblings);
    }
    @Override public int hashCode() {return Objects.hash(text, style, siblings);}
    @Override public String toString() {return getString();}
}
