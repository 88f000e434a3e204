// Stand-in for Minecraft's net.minecraft.world.entity.item.PrimedTnt.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse;

    public PrimedTnt(Level level, double x, double y, double z, int fuse) {super(EntityType.TNT, level); setPos(x, y, z); this.fuse = fuse;}

    /**
     * When the fuse runs out, the stub only discards the entity; Minecraft also explodes.
     */
    @Override public void tick() {super.tick(); if (--fuse <= 0) discard();}
    public int getFuse() {return fuse;}
}
