// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;

public class GameRenderer {
    /**
     * The render distance is fixed here and is not read from the options.
     */
    private static final float RENDER_DISTANCE = 192.0F;
    private final Camera mainCamera = new Camera();
    private final FogRenderer fogRenderer = new FogRenderer();
    private final LevelRenderer levelRenderer = new LevelRenderer();
    private final FirstPersonHandsAndItemsRenderer handsRenderer = new FirstPersonHandsAndItemsRenderer();
    public int hurtBobs;
    public FogData fog;

    public Camera getMainCamera() {return mainCamera;}
    public LevelRenderer getLevelRenderer() {return levelRenderer;}

    public SubmitNodeStorage renderLevel(float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        SubmitNodeStorage nodes = new SubmitNodeStorage();
        PoseStack pose = new PoseStack();
        bobHurt(pose, partialTick);
        fog = fogRenderer.setupFog(RENDER_DISTANCE);
        levelRenderer.submitBlockOutline(pose, nodes);
        if (mc.player != null && mc.options.getCameraType().isFirstPerson())
            handsRenderer.submitHands(mc.player, partialTick, new PoseStack(), nodes, 0xF000F0);
        return nodes;
    }

    private void bobHurt(PoseStack pose, float partialTick) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || player.hurtTime <= 0) return;
        hurtBobs++;
        // Tilts by the raw remaining hurt ticks in degrees, without the real renderer's eased
        // curve.
        pose.rotate(Axis.ZP.rotationDegrees(player.hurtTime - partialTick));
    }
}
