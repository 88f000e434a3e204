// Stand-in for Minecraft's net.minecraft.world.item.ItemCooldowns.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private record Cooldown(int start, int end) {}
    private final Map<Item, Cooldown> cooldowns = new HashMap<>();
    private int tickCount;

    public void tick() {tickCount++; cooldowns.values().removeIf(c -> c.end() <= tickCount);}
    public void addCooldown(ItemStack stack, int ticks) {cooldowns.put(stack.getItem(), new Cooldown(tickCount, tickCount + ticks));}
    public boolean isOnCooldown(ItemStack stack) {return getCooldownPercent(stack, 0.0F) > 0.0F;}
    public float getCooldownPercent(ItemStack stack, float partialTick) {
        Cooldown c = cooldowns.get(stack.getItem());
        return c == null ? 0.0F : Math.clamp((c.end() - (tickCount + partialTick)) / (c.end() - c.start()), 0.0F, 1.0F);
    }
}
