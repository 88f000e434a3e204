// Stand-in for Minecraft's net.minecraft.world.entity.Avatar.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Avatar extends LivingEntity {
    protected Avatar(EntityType<?> type, Level level) {super(type, level);}
}
