// Stand-in for Minecraft's net.minecraft.world.item.ItemCooldowns.
package net.minecraft.world.item;

public class ItemCooldowns {
    /**
     * Nothing is ever on cooldown in this stub; Minecraft tracks per-item cooldowns.
     */
    public boolean isOnCooldown(ItemStack stack) {return false;}
    public float getCooldownPercent(ItemStack stack, float partialTick) {return 0.0F;}
}
