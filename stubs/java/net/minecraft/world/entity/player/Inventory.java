// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    /**
     * Only the 36 main slots; Minecraft's inventory also counts armor and offhand, for 41.
     */
    private final ItemStack[] items = new ItemStack[36];
    private int selected;

    public Inventory() {Arrays.fill(items, ItemStack.EMPTY);}

    public int getContainerSize() {return items.length;}
    public ItemStack getItem(int slot) {return items[slot];}
    public void setItem(int slot, ItemStack stack) {items[slot] = stack.isEmpty() ? ItemStack.EMPTY : stack;}
    public int getSelectedSlot() {return selected;}
    public void setSelectedSlot(int slot) {selected = slot;}
    public ItemStack getSelectedItem() {return items[selected];}
    public ItemStack removeFromSelected(boolean all) {
        ItemStack stack = items[selected];
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack removed = stack.split(all ? stack.getCount() : 1);
        if (stack.isEmpty()) items[selected] = ItemStack.EMPTY;
        return removed;
    }
}
