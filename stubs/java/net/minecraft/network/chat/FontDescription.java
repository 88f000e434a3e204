// Stand-in for Minecraft's net.minecraft.network.chat.FontDescription.
package net.minecraft.network.chat;

import net.minecraft.resources.Identifier;

public interface FontDescription {
    record Resource(Identifier id) implements FontDescription {}
}
