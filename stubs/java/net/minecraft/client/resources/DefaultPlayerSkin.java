// Stand-in for Minecraft's net.minecraft.client.resources.DefaultPlayerSkin.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

public final class DefaultPlayerSkin {
    private static final PlayerSkin STEVE = new PlayerSkin(new ClientAsset.ResourceTexture(Identifier.fromNamespaceAndPath("minecraft", "entity/player/wide/steve"),
            Identifier.fromNamespaceAndPath("minecraft", "textures/entity/player/wide/steve.png")), null, null, PlayerModelType.WIDE, true);

    /**
     * Ignores the UUID and always gives the Steve skin, unlike Minecraft, which picks a default
     * skin from it.
     */
    public static PlayerSkin get(UUID profileId) {return STEVE;}
    private DefaultPlayerSkin() {}
}
