// Stand-in for Minecraft's net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {return new MutableComponent(text);}
    static MutableComponent empty() {return new MutableComponent("");}

    String getString();
    Style getStyle();
    MutableComponent copy();
    java.util.List<Component> getSiblings();
}
