// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health = 20.0F, absorption;
    private boolean fallFlying;
    public int hurtTime;

    protected LivingEntity(EntityType<?> type, Level level) {super(type, level);}

    @Override public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        effects.values().removeIf(effect -> !effect.tick());
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {return equipment.getOrDefault(slot, ItemStack.EMPTY);}
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {equipment.put(slot, stack);}
    public ItemStack getMainHandItem() {return getItemBySlot(EquipmentSlot.MAINHAND);}
    public ItemStack getOffhandItem() {return getItemBySlot(EquipmentSlot.OFFHAND);}
    /**
     * Sums the Item defense of the four armor slots, whereas Minecraft reads the armor attribute.
     */
    public int getArmorValue() {
        int armor = 0;
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
            armor += getItemBySlot(slot).getItem().getDefense();
        return armor;
    }

    public Collection<MobEffectInstance> getActiveEffects() {return effects.values();}
    public void addEffect(MobEffectInstance effect) {effects.put(effect.getEffect(), effect);}

    public float getHealth() {return health;}
    /**
     * No clamping here; Minecraft limits health to between zero and the maximum.
     */
    public void setHealth(float health) {this.health = health;}
    public float getAbsorptionAmount() {return absorption;}
    public void setAbsorptionAmount(float absorption) {this.absorption = absorption;}
    public boolean isDeadOrDying() {return health <= 0.0F;}
    @Override public boolean isAlive() {return super.isAlive() && !isDeadOrDying();}
    public boolean isFallFlying() {return fallFlying;}
    public void setFallFlying(boolean fallFlying) {this.fallFlying = fallFlying;}
}
