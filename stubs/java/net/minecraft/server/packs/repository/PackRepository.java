// Stand-in for Minecraft's net.minecraft.server.packs.repository.PackRepository.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.network.chat.Component;

public class PackRepository {
    private final List<Pack> selected = new ArrayList<>(List.of(new Pack(Component.literal("Default"), true)));

    public Collection<Pack> getSelectedPacks() {return List.copyOf(selected);}
    public void select(Pack pack) {selected.add(pack);}
}
