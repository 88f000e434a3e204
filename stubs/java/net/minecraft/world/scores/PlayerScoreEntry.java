// Stand-in for Minecraft's net.minecraft.world.scores.PlayerScoreEntry.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.numbers.NumberFormat;

public record PlayerScoreEntry(String owner, int value) {
    public Component ownerName() {return Component.literal(owner);}
    public boolean isHidden() {return owner.startsWith("#");}
    /**
     * The format is ignored; Minecraft formats the value with it.
     */
    public MutableComponent formatValue(NumberFormat format) {return Component.literal(Integer.toString(value));}
}
