// Stand-in for Minecraft's net.minecraft.world.item.ItemStack.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    private int count;

    public ItemStack(ItemLike item) {this(item, 1);}
    public ItemStack(ItemLike item, int count) {this.item = item.asItem(); this.count = count;}

    public boolean isEmpty() {return item == Items.AIR || count <= 0;}
    public Item getItem() {return isEmpty() ? Items.AIR : item;}
    public int getCount() {return isEmpty() ? 0 : count;}
    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        if (n <= 0) return EMPTY;
        ItemStack part = copy();
        part.count = n;
        count -= n;
        return part;
    }
    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /**
     * Ignores any custom name set on the stack and gives the item's name; Minecraft shows a custom
     * name first.
     */
    public Component getHoverName() {return getItem().getName();}
    public boolean is(Item other) {return getItem() == other;}
    public boolean is(TagKey<Item> tag) {return getItem().tags.contains(tag);}

    public boolean isDamageableItem() {return getMaxDamage() > 0;}
    public int getMaxDamage() {return getItem().getMaxDamage();}
    public int getDamageValue() {Integer damage = get(DataComponents.DAMAGE); return damage == null ? 0 : damage;}
    public void setDamageValue(int damage) {set(DataComponents.DAMAGE, Math.clamp(damage, 0, getMaxDamage()));}

    public boolean has(DataComponentType<?> type) {return components.containsKey(type) || getItem().components.containsKey(type);}
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {return (T) (components.containsKey(type) ? components.get(type) : getItem().components.get(type));}
    public <T> void set(DataComponentType<T> type, T value) {if (this != EMPTY) components.put(type, value);}
    public DataComponentPatch getComponentsPatch() {return new DataComponentPatch(isEmpty() ? Map.of() : Map.copyOf(components));}

    /**
     * Only the name line comes before the Fabric tooltip callback; Minecraft adds further lines
     * from the stack's components.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, flag, lines);
        return lines;
    }
}
