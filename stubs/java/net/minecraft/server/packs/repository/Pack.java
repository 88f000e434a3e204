// Stand-in for Minecraft's net.minecraft.server.packs.repository.Pack.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;

public class Pack {
    private final Component title;
    private final boolean required;

    public Pack(Component title, boolean required) {this.title = title; this.required = required;}
    public Component getTitle() {return title;}
    public boolean isRequired() {return required;}
}
