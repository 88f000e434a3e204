// Stand-in for Minecraft's net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean removed, shiftKeyDown, sprinting, swimming;
    private Component customName;
    public int tickCount;

    /**
     * The level is neither checked nor kept, whereas Minecraft entities hold their level.
     */
    protected Entity(EntityType<?> type, Level level) {this.type = type;}

    public void tick() {tickCount++;}

    public int getId() {return id;}
    public UUID getUUID() {return uuid;}
    public void setUUID(UUID uuid) {this.uuid = uuid;}
    public EntityType<?> getType() {return type;}
    public Component getName() {return customName != null ? customName : type.getDescription();}
    public void setCustomName(Component name) {customName = name;}

    public boolean isRemoved() {return removed;}
    public void discard() {removed = true;}
    public boolean isAlive() {return !removed;}
    /**
     * Always false here, so no entity is ever a spectator or invisible; Minecraft reads both from
     * entity state.
     */
    public boolean isSpectator() {return false;}
    public boolean isInvisible() {return false;}
    public boolean isShiftKeyDown() {return shiftKeyDown;}
    public void setShiftKeyDown(boolean shiftKeyDown) {this.shiftKeyDown = shiftKeyDown;}
    public boolean isSprinting() {return sprinting;}
    public void setSprinting(boolean sprinting) {this.sprinting = sprinting;}
    public boolean isSwimming() {return swimming;}
    public void setSwimming(boolean swimming) {this.swimming = swimming;}

    public double getX() {return x;}
    public double getY() {return y;}
    public double getZ() {return z;}
    public void setPos(double x, double y, double z) {this.x = x; this.y = y; this.z = z;}
    public Vec3 position() {return new Vec3(x, y, z);}
    public BlockPos blockPosition() {return BlockPos.containing(x, y, z);}
    public Vec3 getEyePosition() {return new Vec3(x, y + type.getEyeHeight(), z);}
    public float getYRot() {return yRot;}
    public void setYRot(float yRot) {this.yRot = yRot;}
    public float getXRot() {return xRot;}
    public void setXRot(float xRot) {this.xRot = xRot;}
    public Direction getDirection() {return Direction.fromYRot(yRot);}
    public Vec3 getDeltaMovement() {return deltaMovement;}
    public void setDeltaMovement(Vec3 deltaMovement) {this.deltaMovement = deltaMovement;}
    public double distanceToSqr(Entity other) {return position().distanceToSqr(other.position());}
    public float distanceTo(Entity other) {return (float) Math.sqrt(distanceToSqr(other));}
    /**
     * Always null, so nothing rides anything, unlike Minecraft, where riding sets a vehicle.
     */
    public Entity getVehicle() {return null;}
}
