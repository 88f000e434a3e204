// Stand-in for Minecraft's net.minecraft.world.item.BlockItem.
package net.minecraft.world.item;

public class BlockItem extends Item {
    public BlockItem() {super(0, 0);}
}
