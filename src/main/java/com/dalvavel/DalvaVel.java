/*
 * Wires the client mod into Fabric's screen, tick, tooltip, HUD and shutdown events, and holds the
 * shared config, theme, input, HUD and presence objects behind static accessors. The objects are
 * built once in onInitializeClient, and the ready flag is set only after they exist, so the static
 * helpers can be called safely before that. Each client tick drives performance, input, features,
 * telemetry, HUD and presence, in that order. Option edits go through editOption and then changed,
 * which rebuilds the theme, schedules a save and refreshes chat when a chat option flips.
 */
package com.dalvavel;

import com.dalvavel.config.ClientConfig;
import com.dalvavel.config.ConfigStore;
import com.dalvavel.features.ClientFeatures;
import com.dalvavel.input.ClientInput;
import com.dalvavel.performance.PerformanceManager;
import com.dalvavel.presence.PresenceClient;
import com.dalvavel.render.HudRenderer;
import com.dalvavel.skins.LocalSkins;
import com.dalvavel.telemetry.ClientTelemetry;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.ScreenshotPreview;
import com.dalvavel.ui.mainmenu.BloodPauseScreen;
import com.dalvavel.ui.mainmenu.BloodTitleScreen;
import com.dalvavel.ui.model.ModuleCatalog;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DalvaVel implements ClientModInitializer {
    public static final Logger LOG = LoggerFactory.getLogger("DalvaVel");
    private static ClientConfig config;
    private static ConfigStore store;
    private static Theme theme;
    private static ClientInput input;
    private static HudRenderer hud;
    private static final ClientTelemetry telemetry = new ClientTelemetry();
    /**
     * Stays false until every object in onInitializeClient up to this point has been built.
     * enabled, click and bloodUi check it, so a call before startup does not reach a null config.
     */
    public static boolean ready;
    private static PresenceClient presence;

    public static PresenceClient presence() {return presence;}
    private static final SoundEvent CLICK = SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("dalvavel", "ui.click"));

    @Override
    public void onInitializeClient() {
        // The store and the presence client share one dalvavel directory under Fabric's config
        // folder. The store sends warnings to the mod's logger.
        store = new ConfigStore(FabricLoader.getInstance().getConfigDir().resolve("dalvavel"), LOG::warn);
        presence = new PresenceClient(FabricLoader.getInstance().getConfigDir().resolve("dalvavel"));
        LocalSkins.initialize();
        // The config is loaded after skins start and before the theme, because Theme.from reads
        // it.
        config = store.load();
        theme = Theme.from(config);
        input = new ClientInput();
        hud = new HudRenderer();
        ready = true;
        PerformanceManager.initialize();

        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            // Only acts while the plain Minecraft style is selected. Under Blood UI, the vanilla
            // screens get no switch-back button.
            if (!ready || bloodUi()) return;
            boolean title = screen instanceof TitleScreen;
            // Pause screens that do not show the pause menu are skipped, so only the full menu
            // gets the button.
            boolean pause = screen instanceof PauseScreen pauseScreen && pauseScreen.showsPauseMenu();
            if (!(title || pause)) return;
            List<AbstractWidget> widgets = Screens.getWidgets(screen);
            // The label check keeps the button from being added twice if the same screen runs its
            // init again.
            if (widgets.stream().anyMatch(widget -> "Use Blood UI".equals(widget.getMessage().getString()))) return;
            widgets.add(Button.builder(Component.literal("Use Blood UI"), button -> {
                // Stores the style, runs changed so the choice is saved and the theme rebuilt,
                // then opens the Blood version of whichever menu was showing.
                editOption("interface_style", "Blood UI");
                changed();
                client.gui.setScreen(title ? new BloodTitleScreen() : new BloodPauseScreen());
            }).bounds(12, 12, 110, 20).build());
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            PerformanceManager.tick(client);
            input.tick(client);
            ClientFeatures.tick(client);
            telemetry.tick(client);
            hud.tick(client);
            ClientPacketListener connection = client.getConnection();
            User user = client.getUser();
            LocalSkins.publishAppearance(presence);
            // Uses the player's UUID in a world and the account profile id on menus. At most 256
            // online players are sent. Session-server joins go through the callback. The last flag
            // is true only in a world on a server that is not the local one.
            presence.tick(client.player == null ? user.getProfileId() : client.player.getUUID(),
                    user.getName(),
                    connection == null ? List.of() : connection.getOnlinePlayers().stream().limit(256).map(player -> player.getProfile().id()).toList(),
                    hash -> client.services().sessionService().joinServer(user.getProfileId(), user.getAccessToken(), hash),
                    client.player != null && connection != null && !client.isLocalServer());
        });
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
            if (enabled("container_tooltips")) {
                ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
                if (contents != null) {
                    // Copies at most 64 non-empty stacks, so a large container cannot make the
                    // tooltip unbounded.
                    List<ItemStack> items = contents.nonEmptyItemCopyStream().limit(64).toList();
                    if (!items.isEmpty()) {
                        lines.add(Component.literal("Container contents:").withStyle(ChatFormatting.GRAY));
                        for (ItemStack item : items.subList(0, Math.min(6, items.size()))) {
                            lines.add(Component.literal("  ").append(item.getHoverName()).append(" x" + item.getCount()).withStyle(ChatFormatting.GRAY));
                        }
                        // For example, 10 stacks show 6 lines and then "+ 4 more stacks". Exactly
                        // 64 means the cap may have cut the list, so the line reads "+ at least 58
                        // more stacks".
                        if (items.size() > 6) {
                            lines.add(Component.literal("  + " + (items.size() == 64 ? "at least " : "") + (items.size() - 6) + " more stacks").withStyle(ChatFormatting.GRAY));
                        }
                    }
                }
            }
            if (enabled("tooltips")) {
                lines.add(Component.literal(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).withStyle(ChatFormatting.GRAY));
                // Shows remaining and maximum durability. An item with 250 max damage and 40
                // damage shows "Durability: 210 / 250".
                if (stack.isDamageableItem()) lines.add(Component.literal("Durability: " + (stack.getMaxDamage() - stack.getDamageValue()) + " / " + stack.getMaxDamage()).withStyle(ChatFormatting.GRAY));
            }
        });
        HudElementRegistry.attachElementAfter(VanillaHudElements.MISC_OVERLAYS, Identifier.fromNamespaceAndPath("dalvavel", "hud"), (d,t)-> {
            // Frame timing is recorded on every HUD pass, even when the Blood HUD is not drawn.
            PerformanceManager.frame();
            if (bloodUi()) {
                hud.render(d, false); HudRenderer.crosshair(d);
                // The screenshot preview is drawn only when no screen is open.
                if (Minecraft.getInstance().gui.screen()==null)
                    ScreenshotPreview.draw(d);
            }
        });
        ClientLifecycleEvents.CLIENT_STOPPING.register(c ->
        { presence.close(); LocalSkins.close(); input.restore(c); store.saveSoon(config); store.close(); });
        LOG.info("Blood Client alpha initialized for Minecraft 26.3; see docs/FEATURES.md for verification status.");
    }
    public static ClientConfig config() {return config;} public static Theme theme() {return theme;} public static ConfigStore store() {return store;} public static ClientInput input() {return input;}
    public static HudRenderer hud() {return hud;}
    public static ClientTelemetry telemetry() {return telemetry;}
    /**
     * Setting any option the catalog assigns to the viewmodel module also switches viewmodel on,
     * so tweaking a viewmodel value takes effect without a separate toggle.
     */
    public static void editOption(String id, Object value) { config.set(id, value); if (!id.equals("viewmodel") && ModuleCatalog.owns("viewmodel", id)) config.set("viewmodel", true); }
    /**
     * These hold the chat flags as of the last changed call. Both start false, so the first call
     * with either flag on triggers a rescale.
     */
    private static boolean compactBefore, timestampsBefore;
    public static void changed() {
        theme = Theme.from(config);
        PerformanceManager.onConfigChanged();
        store.saveSoon(config);
        // Chat is rescaled only when compact chat or timestamps differ from the last call. Other
        // edits skip that work.
        boolean a = config.enabled("compact_chat"), b = config.enabled("chat_timestamps");
        if (a != compactBefore || b != timestampsBefore) {
            compactBefore = a; timestampsBefore = b;
            Minecraft mc = Minecraft.getInstance();
            if (mc.gui != null) mc.gui.hud.getChat().rescaleChat();
        }
    }
    public static void apply(ClientConfig c) {
        // The current input state is restored and the new config validated before it replaces the
        // old one. changed then rebuilds the theme and saves it.
        input.restore(Minecraft.getInstance()); c.validate();
        config = c; changed();
    }
    public static boolean enabled(String id) {return ready && config.enabled(id);}
    /**
     * Anything except the exact text "Normal Minecraft" counts as Blood UI, as does any call
     * before startup or while the config is null.
     */
    public static boolean bloodUi() { return !ready || config == null || !"Normal Minecraft".equals(config.text("interface_style")); }
    public static boolean interfaceEnabled(String id) { return bloodUi() && enabled(id); }
    /**
     * Plays the click only when ui_sound is on. The ui_volume number is passed as the sound's
     * volume.
     */
    public static void click() {if (ready && config.enabled("ui_sound")) Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(CLICK,1f,(float)config.number("ui_volume")));}
}
