/*
 * Moves, scales and turns the first-person arm and its held item according to a ViewmodelPlan
 * chosen by hand and item kind. The wrapper around submitArmWithItem builds the plan, translates a
 * pushed pose and stores the plan in a thread-local. The nested item submit wrapper reads that
 * plan and applies scale and rotation only around the item draw. That inner hook works only while
 * the outer wrapper has set the plan; otherwise it renders unchanged. Maps get their geometry in
 * the outer wrapper instead, and any earlier plan is restored afterwards.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.render.ViewmodelPlan;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(FirstPersonHandsAndItemsRenderer.class)
public abstract class ViewmodelMixin {
    // Plan for the arm currently being submitted, read by the nested item submit hook.
    @Unique
    private static final ThreadLocal<ViewmodelPlan> blood$context = new ThreadLocal<>();

    /**
     * Sorts the held item into a kind string for the plan; checks run in order, so the first match
     * wins, e.g. a food sword still yields "sword", and an item matching none yields "".
     */
    @Unique
    private static String blood$kind(ItemStack item) {
        if (item.is(ItemTags.SWORDS)) return "sword";
        if (item.is(Items.SHIELD)) return "shield";
        if (item.is(Items.TOTEM_OF_UNDYING)) return "totem";
        if (item.is(Items.ENDER_PEARL)) return "pearl";
        if (item.is(Items.POTION) || item.is(Items.SPLASH_POTION) || item.is(Items.LINGERING_POTION)) return "potion";
        if (item.has(DataComponents.FOOD)) return "food";
        if (item.has(DataComponents.MAP_ID) || item.is(Items.MAP)) return "map";
        return "";
    }

    @Unique
    private static void blood$geometry(PoseStack m, ViewmodelPlan p) {
        // The scale is the same on all three axes, so placing it before the rotations gives the
        // same result as after them.
        m.scale((float) p.scale(), (float) p.scale(), (float) p.scale());
        // Pitch, yaw and roll are applied as separate rotate calls in this fixed order; reordering
        // them changes the final orientation.
        m.rotate(Axis.XP.rotationDegrees((float) p.pitch()));
        m.rotate(Axis.YP.rotationDegrees((float) p.yaw()));
        // Roll and the plan's extra rotation share the Z axis, so they are summed into one
        // rotation.
        m.rotate(Axis.ZP.rotationDegrees((float) (p.roll() + p.rotation())));
    }

    @WrapMethod(method = "submitArmWithItem")
    private void blood$transform(
            PlayerRenderState player, FirstPersonHandsAndItemsRenderState hands, float tick,
            float pitch, InteractionHand hand, float swing, ItemStack item, float equip,
            PoseStack matrices, SubmitNodeCollector queue, int light,
            Operation<Void> original) {
        // With both features off, the method runs untouched and no plan is stored, so the item
        // hook below also passes through.
        if (!DalvaVel.enabled("viewmodel") && !DalvaVel.enabled("low_shield")) {
            original.call(player, hands, tick, pitch, hand, swing, item, equip, matrices, queue, light);
            return;
        }
        ViewmodelPlan p = ViewmodelPlan.from(DalvaVel.config(), hand == InteractionHand.MAIN_HAND, blood$kind(item), item.is(Items.SHIELD));
        // The earlier plan is kept so the finally block can restore it instead of blindly clearing
        // the thread-local.
        var previous = blood$context.get();
        // The push confines the translation, and any map geometry, to this arm so it is gone after
        // popPose.
        matrices.pushPose();
        try {
            matrices.translate(p.x(), p.y(), p.z());
            blood$context.set(p);
            // Maps are not drawn through the item submit call, so apply the geometry here.
            if (blood$kind(item).equals("map")) blood$geometry(matrices, p);
            original.call(player, hands, tick, pitch, hand, swing, item, equip, matrices, queue, light);
        } finally {
            // Pop and restore run even if the original call throws, keeping the pose stack
            // balanced and leaving no stale plan behind.
            matrices.popPose();
            if (previous == null) blood$context.remove(); else blood$context.set(previous);
        }
    }

    /**
     * Targets only the item state's submit inside submitArmWithItem, so scale and rotation reach
     * the item and not the arm.
     */
    @WrapOperation(method = "submitArmWithItem", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/item/ItemStackRenderState;submit(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;III)V"))
    private void blood$itemGeometry(ItemStackRenderState state, PoseStack m, SubmitNodeCollector queue, int light, int overlay, int seed, Operation<Void> original) {
        ViewmodelPlan p = blood$context.get();
        if (p == null) {
            original.call(state, m, queue, light, overlay, seed);
            return;
        }
        // A separate push and pop limits scale and rotation to this single item draw, layered on
        // the outer translation.
        m.pushPose();
        try {
            blood$geometry(m, p);
            original.call(state, m, queue, light, overlay, seed);
        } finally {
            m.popPose();
        }
    }
}
