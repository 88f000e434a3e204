// Stand-in for Fabric API's net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.network.chat.Component;

/**
 * Lacks sendError, getClient and the rest.
 */
public interface FabricClientCommandSource {
    void sendFeedback(Component message);
}
