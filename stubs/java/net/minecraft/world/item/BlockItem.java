// Stand-in for Minecraft's net.minecraft.world.item.BlockItem.
package net.minecraft.world.item;

public class BlockItem extends Item {
    public BlockItem(int maxStackSize) {super(maxStackSize, 0, 0);}
}
