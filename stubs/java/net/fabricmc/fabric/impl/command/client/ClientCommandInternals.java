// Stand-in for Fabric API's net.fabricmc.fabric.impl.command.client.ClientCommandInternals: the client command dispatcher.
package net.fabricmc.fabric.impl.command.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;

public final class ClientCommandInternals {
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    private static final FabricClientCommandSource SOURCE = message -> Minecraft.getInstance().gui.hud.getChat().addMessage(message);

    private ClientCommandInternals() {}

    public static void register() {
        ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, new CommandBuildContext() {});
    }

    public static int execute(String commandLine) {
        try {
            return DISPATCHER.execute(commandLine, SOURCE);
        } catch (CommandSyntaxException e) {
            SOURCE.sendFeedback(Component.literal(e.getMessage()));
            return 0;
        }
    }
}
