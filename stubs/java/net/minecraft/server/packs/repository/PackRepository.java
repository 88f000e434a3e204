// Stand-in for Minecraft's net.minecraft.server.packs.repository.PackRepository.
package net.minecraft.server.packs.repository;

import java.util.Collection;
import java.util.List;

import net.minecraft.network.chat.Component;

public class PackRepository {
    /**
     * Always one fixed pack named Default, unlike Minecraft's user-selected packs.
     */
    private final List<Pack> selected = List.of(new Pack(Component.literal("Default"), true));

    public Collection<Pack> getSelectedPacks() {return selected;}
}
