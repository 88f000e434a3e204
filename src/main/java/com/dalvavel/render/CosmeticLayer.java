/*
 * A player render layer that draws up to six cosmetic slots (hat, horns, outfit, cape, accessory,
 * companion) on avatars, using meshes built by CosmeticMesh. submit decides whose settings apply:
 * local config for the local player and menu previews, or a presence appearance for remote
 * players. It then resolves one design per slot and hands each mesh to draw, which places it
 * between the body and head parts and submits its vertices. ownsCape repeats the cape part of that
 * decision as a standalone check. Companion meshes are cached per owner, animation frame and
 * settings.
 */
package com.dalvavel.render;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.cosmetics.CosmeticCatalog;
import com.dalvavel.cosmetics.CosmeticMesh;
import com.dalvavel.presence.PresenceClient;
import com.dalvavel.ui.cosmetics.MenuAvatar;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;

import org.joml.Quaternionf;

/** Renders one cosmetic per slot from procedural geometry.
 *  Self, remote and menu-preview avatars use the same mesh builder. */
public final class CosmeticLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
    /**
     * Maps each mesh texture name to its parsed Identifier so a name is parsed only once; it is
     * static, so every layer instance shares it.
     */
    private static final Map<String, Identifier> TEXTURES = new HashMap<>();
    /**
     * Access-ordered (the third argument is true), so get moves an entry to the end;
     * removeEldestEntry then drops the least recently used entry once size passes 64, so the 65th
     * distinct key evicts the stalest.
     */
    private final Map<String, CosmeticMesh.Part> petCache = new LinkedHashMap<>(16, 0.75F, true) {
        @Override protected boolean removeEldestEntry(Map.Entry<String, CosmeticMesh.Part> eldest) {
            return size() > 64;
        }
    };

    public CosmeticLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent) {
        super(parent);
    }

    /**
     * Resolves the render state's entity id against the current level; returns null when there is
     * no level or when the entity is not an AbstractClientPlayer.
     */
    private static AbstractClientPlayer playerFor(AvatarRenderState state) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return null;
        return mc.level.getEntity(state.id) instanceof AbstractClientPlayer player ? player : null;
    }

    /** Whether this layer supplies the avatar's cape. */
    public static boolean ownsCape(AvatarRenderState state) {
        // Skin-only previews report true even though submit draws nothing for them.
        if (state instanceof MenuAvatar.PreviewState preview && preview.skinOnly) return true;
        // A cape preview counts before the cosmetics_enabled check, which matches submit: it
        // clears the slots and then still applies the previewed design.
        if (state instanceof MenuAvatar.PreviewState preview
                && preview.design != null
                && preview.design.slot() == CosmeticCatalog.Slot.CAPE) return true;
        if (!DalvaVel.enabled("cosmetics_enabled")) return false;
        double range = DalvaVel.config().number("cosmetic_range");
        // Compares squared distances, so a range of 32 allows distanceToCameraSq up to 1024.
        if (state.distanceToCameraSq > range * range) return false;
        LocalPlayer player = Minecraft.getInstance().player;
        // For the local player, true only when the configured cape name matches an equippable CAPE
        // design; a name with no match returns false.
        if (player != null && state.id == player.getId()) {
            String capeName = DalvaVel.config().text("cosmetic_cape");
            for (CosmeticCatalog.Design design : CosmeticCatalog.in(CosmeticCatalog.Slot.CAPE))
                if (CosmeticCatalog.canEquip(design) && design.name().equals(capeName)) return true;
            return false;
        }
        // Remote players need a presence appearance with cosmetics enabled and a cape that
        // remoteEquipped resolves to a design; anything else returns false.
        AbstractClientPlayer target = playerFor(state);
        if (target != null && DalvaVel.presence() != null) {
            PresenceClient.Appearance appearance = DalvaVel.presence().appearance(target.getUUID());
            return appearance != null && appearance.cosmeticsEnabled()
                    && CosmeticCatalog.remoteEquipped(appearance.cape(), CosmeticCatalog.Slot.CAPE, target.getUUID()) != null;
        }
        return false;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, AvatarRenderState state,
                       float yaw, float pitch) {
        if (state instanceof MenuAvatar.PreviewState preview && preview.skinOnly) return;
        LocalPlayer local = Minecraft.getInstance().player;
        boolean menuPreview = state instanceof MenuAvatar.PreviewState;
        // Preview states are not tied to a world entity, so no lookup is done for them.
        AbstractClientPlayer player = menuPreview ? null : playerFor(state);
        boolean localAvatar = local != null && state.id == local.getId();
        // If the id is the local player's but the level lookup found nothing, the local player is
        // used, so its UUID is still known.
        if (player == null && localAvatar) player = local;
        UUID uuid = player == null ? null : player.getUUID();
        // Null whenever the avatar is a preview, the local player, unidentified or without a
        // presence client; null means the local config drives every setting below.
        PresenceClient.Appearance remoteAppearance =
                menuPreview || localAvatar || uuid == null || DalvaVel.presence() == null ? null
                : DalvaVel.presence().appearance(uuid);
        // Outside previews, drawing needs the global toggle, a local player and, for remote
        // avatars, an appearance. Previews bypass this so they still show their single previewed
        // design.
        if (!menuPreview && (!DalvaVel.enabled("cosmetics_enabled") || local == null
                || (!localAvatar && remoteAppearance == null))) return;
        if (state.isInvisible || state.isSpectator) return;
        if (remoteAppearance != null && !remoteAppearance.cosmeticsEnabled()) return;
        ClientConfig config = DalvaVel.config();
        double range = config.number("cosmetic_range");
        if (state.distanceToCameraSq > range * range) return;
        // reduced_motion overrides both the local and the remote animation preference.
        boolean animate = (remoteAppearance == null
                ? config.enabled("cosmetic_animations") : remoteAppearance.animations()) && !config.enabled("reduced_motion");
        boolean crowFlights = remoteAppearance == null
                ? config.enabled("cosmetic_crow_flights") : remoteAppearance.crowFlights();
        boolean crowHead = remoteAppearance == null
                ? config.enabled("cosmetic_crow_head") : remoteAppearance.crowHead();
        boolean companionRight = remoteAppearance == null
                ? config.text("cosmetic_side").equals("Right") : remoteAppearance.side().equals("Right");
        double companionSize = remoteAppearance == null ? config.number("cosmetic_scale") : remoteAppearance.scale();
        // Ticks run at 20 per second, so 50 ticks gives 2.5 seconds.
        double seconds = state.ageInTicks / 20.0;
        PlayerModel model = getParentModel();
        // Poses the head and body parts for this state, since draw reads their current positions
        // and rotations.
        model.setupAnim(state);
        int overlay = LivingEntityRenderer.getOverlayCoords(state, 0.0F);
        // Balanced by the popPose at the end; no return lies between them.
        poseStack.pushPose();
        // Follow the model root like the vanilla layers do.
        model.root().translateAndRotate(poseStack);
        // Each slot comes from a local config name through equipped, or from the remote value
        // through remoteEquipped keyed by UUID; null leaves the slot empty.
        CosmeticCatalog.Design hat = remoteAppearance == null ? CosmeticCatalog.equipped(config.text("cosmetic_hat"))
                : CosmeticCatalog.remoteEquipped(remoteAppearance.hat(), CosmeticCatalog.Slot.HAT, uuid);
        CosmeticCatalog.Design horns = remoteAppearance == null ? CosmeticCatalog.equipped(config.text("cosmetic_horns"))
                : CosmeticCatalog.remoteEquipped(remoteAppearance.horns(), CosmeticCatalog.Slot.HORNS, uuid);
        CosmeticCatalog.Design cape = remoteAppearance == null ? CosmeticCatalog.equipped(config.text("cosmetic_cape"))
                : CosmeticCatalog.remoteEquipped(remoteAppearance.cape(), CosmeticCatalog.Slot.CAPE, uuid);
        CosmeticCatalog.Design companion = remoteAppearance == null ? CosmeticCatalog.equipped(config.text("cosmetic_companion"))
                : CosmeticCatalog.remoteEquipped(remoteAppearance.companion(), CosmeticCatalog.Slot.COMPANION, uuid);
        CosmeticCatalog.Design accessory = remoteAppearance == null ? CosmeticCatalog.equipped(config.text("cosmetic_accessory"))
                : CosmeticCatalog.remoteEquipped(remoteAppearance.accessory(), CosmeticCatalog.Slot.ACCESSORY, uuid);
        CosmeticCatalog.Design outfit = remoteAppearance == null ? CosmeticCatalog.equipped(config.text("cosmetic_outfit"))
                : CosmeticCatalog.remoteEquipped(remoteAppearance.outfit(), CosmeticCatalog.Slot.OUTFIT, uuid);
        // With cosmetics off, a preview shows only its own design on an otherwise bare avatar.
        if (menuPreview && !DalvaVel.enabled("cosmetics_enabled")) {
            hat = horns = cape = companion = accessory = outfit = null;
        }
        if (menuPreview) {
            CosmeticCatalog.Design design = ((MenuAvatar.PreviewState) state).design;
            if (design != null) switch (design.slot()) {
                case HAT -> hat = design;
                case HORNS -> horns = design;
                case CAPE -> cape = design;
                case COMPANION -> companion = design;
                case ACCESSORY -> accessory = design;
                case OUTFIT -> outfit = design;
            }
        }
        // The hat name feeds both the companion mesh and its cache key, so changing the hat
        // rebuilds the companion.
        String hatName = hat == null ? "None" : hat.name();
        if (hat != null) draw(CosmeticMesh.head(hat.id(), seconds, animate), model.head, model.head, poseStack, collector, light, overlay);
        if (horns != null) draw(CosmeticMesh.head(horns.id()), model.head, model.head, poseStack, collector, light, overlay);
        if (outfit != null) {
            draw(CosmeticMesh.head(outfit.id()), model.head, model.head, poseStack, collector, light, overlay);
            draw(CosmeticMesh.outfitBody(outfit.id()), model.body, model.body, poseStack, collector, light, overlay);
        }
        // Previews never check equipment; in the world, a glider in the chest slot or fall flying
        // hides the cape.
        boolean wearsGlider = !menuPreview && player != null
                && player.getItemBySlot(EquipmentSlot.CHEST).has(DataComponents.GLIDER);
        if (cape != null && !state.isFallFlying && !wearsGlider) {
            draw(CosmeticMesh.nativeCape(cape.id(), seconds, state.capeFlap, state.capeLean, state.capeLean2,
                    state.isCrouching, animate), model.body, model.body, poseStack, collector, light, overlay);
        }
        if (accessory != null) draw(CosmeticMesh.accessory(accessory.id(), seconds, animate), model.body, model.body,
                poseStack, collector, light, overlay);
        if (companion != null) {
            // Animation is quantized to 30 steps per second: 2.5 s gives frame 75, and 75 / 30
            // restores 2.5. Without animation the frame is 0, so there is one cache entry per
            // owner and setting set.
            long frame = animate ? (long) (seconds * 30.0) : 0L;
            String signature = companion.id() + "/" + animate + "/" + crowFlights + "/" + crowHead + "/"
                    + companionRight + "/" + hatName + "/" + (horns != null) + "/" + companionSize;
            // The key joins the owner ("preview" for menus), the frame and every scaledPet input,
            // so a changed setting makes a new key rather than reusing a stale mesh.
            String cacheKey = (menuPreview ? "preview" : String.valueOf(uuid)) + "/" + frame + "/" + signature;
            CosmeticMesh.Part part = petCache.get(cacheKey);
            if (part == null) {
                part = CosmeticMesh.scaledPet(companion.id(), animate ? frame / 30.0 : 0.0,
                        animate, crowFlights, crowHead, companionRight, hatName, horns != null, companionSize);
                petCache.put(cacheKey, part);
            }
            // Passing body and head separately lets the part's headBlend place the companion
            // anywhere between them.
            draw(part, model.body, model.head, poseStack, collector, light, overlay);
        }
        poseStack.popPose();
    }

    private static void draw(CosmeticMesh.Part part, ModelPart body, ModelPart head, PoseStack poseStack,
                             SubmitNodeCollector collector, int light, int overlay) {
        // Empty meshes return before touching the pose stack or submitting geometry.
        if (part.vertices().isEmpty()) return;
        poseStack.pushPose();
        float headWeight = (float) part.headBlend();
        // Interpolates the pivot linearly and divides by 16 to turn model units into blocks. For
        // example, body.y 0, head.y 24 and a weight of 0.5 give 12 / 16 = 0.75.
        poseStack.translate((body.x + (head.x - body.x) * headWeight) / 16.0F,
                (body.y + (head.y - body.y) * headWeight) / 16.0F,
                (body.z + (head.z - body.z) * headWeight) / 16.0F);
        // Blend body and head rotations by quaternion slerp rather than per Euler angle.
        Quaternionf bodyPose = new Quaternionf().rotationZYX(body.zRot, body.yRot, body.xRot);
        Quaternionf headPose = new Quaternionf().rotationZYX(head.zRot, head.yRot, head.xRot);
        // A weight of 0 keeps the body rotation and 1 gives the head rotation; slerp modifies
        // bodyPose in place, which is harmless because it is a fresh local.
        poseStack.rotate(bodyPose.slerp(headPose, headWeight));
        // The texture name becomes dalvavel:textures/cosmetics/<name>.png.
        Identifier texture = TEXTURES.computeIfAbsent(part.texture(),
                name -> Identifier.parse("dalvavel:textures/cosmetics/" + name + ".png"));
        // Every vertex is emitted with the layer's light and overlay values and the current pose,
        // and its normal is transformed by that pose.
        collector.submitCustomGeometry(poseStack, RenderTypes.entityCutout(texture), (pose, buffer) -> {
            for (CosmeticMesh.Vertex vertex : part.vertices()) {
                buffer.addVertex(pose, vertex.x(), vertex.y(), vertex.z()).setColor(vertex.color())
                        .setUv(vertex.u(), vertex.v()).setOverlay(overlay).setLight(light)
                        .setNormal(pose, vertex.nx(), vertex.ny(), vertex.nz());
            }
        });
        poseStack.popPose();
    }
}
