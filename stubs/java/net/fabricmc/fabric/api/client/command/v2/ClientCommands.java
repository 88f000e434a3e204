// Stand-in for Fabric API's net.fabricmc.fabric.api.client.command.v2.ClientCommands.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public final class ClientCommands {
    private ClientCommands() {}

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {return LiteralArgumentBuilder.literal(name);}
}
