// Stand-in for Minecraft's net.minecraft.world.level.Level.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public abstract class Level {
    public abstract Entity getEntity(int id);
}
