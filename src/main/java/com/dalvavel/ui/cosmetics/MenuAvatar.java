package com.dalvavel.ui.cosmetics;

import com.dalvavel.cosmetics.CosmeticCatalog;
import com.dalvavel.skins.LocalSkins;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.world.entity.player.PlayerSkin;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The local player's avatar drawn in a menu box, turned toward the mouse. */
public final class MenuAvatar {
    /**
     * Captured once at class load so the preview's animation clock starts near zero instead of at
     * nanoTime's arbitrary origin.
     */
    private static final long START = System.nanoTime();

    /** A menu preview: `skinOnly` hides every cosmetic, `design` (nullable) overrides its slot. */
    public static class PreviewState extends AvatarRenderState {
        public boolean skinOnly;
        public CosmeticCatalog.Design design;
    }

    public static void draw(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int mouseX, int mouseY,
                            CosmeticCatalog.Design design, boolean skinOnly) {
        render(g, x0, y0, x1, y1, mouseX, mouseY, false, LocalSkins.equipped(account()), design, skinOnly);
    }

    /** The Skins screen's preview of a gallery skin ("" = the account skin), front or back. */
    public static void drawGallerySkin(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int mouseX, int mouseY,
                                        boolean back, String skinId) {
        render(g, x0, y0, x1, y1, mouseX, mouseY, back, LocalSkins.preview(account(), skinId), null, true);
    }

    /**
     * Inside a world this is the live player's skin. In menus with no player, it falls back to the
     * default skin for the signed-in profile id.
     */
    private static PlayerSkin account() {
        Minecraft mc = Minecraft.getInstance();
        return mc.player != null ? mc.player.getSkin() : DefaultPlayerSkin.get(mc.getUser().getProfileId());
    }

    private static void render(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int mouseX, int mouseY, boolean back,
                               PlayerSkin skin, CosmeticCatalog.Design design, boolean skinOnly) {
        // Boxes under 8 wide or 16 tall draw nothing, which also keeps the scale below comfortably
        // positive.
        if (x1 - x0 < 8 || y1 - y0 < 16) return;
        Minecraft mc = Minecraft.getInstance();
        PreviewState state = new PreviewState();
        state.skin = skin;
        state.design = design;
        state.skinOnly = skinOnly;
        // -1 when there is no player, as on the title screen.
        state.id = mc.player == null ? -1 : mc.player.getId();
        // 5.0E7 ns is 50 ms, one game tick, so one real second advances ageInTicks by 20.
        state.ageInTicks = (System.nanoTime() - START) / 5.0E7F;
        // atan caps the turn however far the mouse is. A mouse 40 px right of centre gives
        // atan(-1) = -0.785, times 30 below is about -23.6 degrees of yaw; the limit is about 47
        // degrees of yaw and 31 of pitch.
        float yaw = (float) Math.atan(((x0 + x1) / 2.0 - mouseX) / 40.0), pitch = (float) Math.atan(((y0 + y1) / 2.0 - mouseY) / 40.0);
        Quaternionf camera = new Quaternionf().rotateX(pitch * 20 * (float) (Math.PI / 180));
        // The half turn about Z stands the model upright in GUI space, where y grows downward.
        // `back` adds another half turn about Y to show the back.
        Quaternionf rotation = new Quaternionf().rotateZ((float) Math.PI).mul(camera)
                .rotateY(-yaw * 30 * (float) (Math.PI / 180) + (back ? (float) Math.PI : 0));
        // The tighter of height/2.3 and width/1.1 wins. For a 46 x 100 box, min(43.5, 41.8) gives
        // 41.8.
        float scale = Math.min((y1 - y0) / 2.3F, (x1 - x0) / 1.1F);
        g.submitEntityRenderState(state, scale, new Vector3f(0, 0.9625F, 0), rotation, camera, x0, y0, x1, y1);
    }

    private MenuAvatar() {}
}
