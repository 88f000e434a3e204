// Stand-in for Minecraft's net.minecraft.world.level.block.Block.
package net.minecraft.world.level.block;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final BlockState defaultState = new BlockState(this);

    public Block(String name) {this.name = name;}
    /**
     * Literal name here; Minecraft gives a translatable component.
     */
    public MutableComponent getName() {return Component.literal(name);}
    public BlockState defaultBlockState() {return defaultState;}
}
