// Stand-in for Minecraft's net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Avatar {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private boolean spectator;

    protected Player(Level level, GameProfile profile) {super(EntityType.PLAYER, level); this.profile = profile; setUUID(profile.id());}

    public GameProfile getGameProfile() {return profile;}
    @Override public Component getName() {return Component.literal(profile.name());}
    public Inventory getInventory() {return inventory;}
    public FoodData getFoodData() {return foodData;}
    public Abilities getAbilities() {return abilities;}
    public ItemCooldowns getCooldowns() {return cooldowns;}
    @Override public boolean isSpectator() {return spectator;}
    public void setSpectator(boolean spectator) {this.spectator = spectator;}

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);}
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.getSelectedSlot(), stack);
        else super.setItemSlot(slot, stack);
    }
}
