// Stand-in for Minecraft's net.minecraft.client.Minecraft.
package net.minecraft.client;

import com.mojang.authlib.minecraft.BanDetails;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.chat.report.ReportingContext;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.Services;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;
    public final File gameDirectory;
    public final Options options;
    public final Font font;
    public final Gui gui;
    public final KeyboardHandler keyboardHandler;
    public final MouseHandler mouseHandler;
    public final ParticleEngine particleEngine;
    public final GameRenderer gameRenderer;
    public ClientLevel level;
    public LocalPlayer player;
    public HitResult hitResult;
    private ClientPacketListener connection;
    private ServerData currentServer;
    private IntegratedServer singleplayerServer;
    private EntityRenderDispatcher entityRenderDispatcher;
    private final User user;
    private final Services services = new Services((profileId, accessToken, serverHash) -> {});
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager();
    private final PackRepository packRepository = new PackRepository();
    private final ReportingContext reportingContext = new ReportingContext();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private boolean running = true;
    private boolean gameLoadFinished = true;

    public Minecraft(File gameDirectory, String username) {
        instance = this;
        this.gameDirectory = gameDirectory;
        user = new User(username, UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8)), "offline");
        options = new Options();
        font = new Font();
        gui = new Gui(this);
        keyboardHandler = new KeyboardHandler(this);
        mouseHandler = new MouseHandler(this);
        particleEngine = new ParticleEngine();
        gameRenderer = new GameRenderer();
    }

    public static Minecraft getInstance() {return instance;}

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        gui.tick();
        Screen screen = gui.screen();
        if (screen != null) screen.tick();
        while (options.keyDrop.consumeClick()) if (gui.screen() == null && player != null) player.drop(false);
        if (level != null) level.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void execute(Runnable task) {tasks.add(task);}

    public void stop() {
        if (!running) return;
        running = false;
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
    }

    public boolean isRunning() {return running;}

    public void joinWorld(ClientLevel level, LocalPlayer player, ClientPacketListener connection, ServerData server) {
        join(level, player, connection, server, null);
    }

    public void joinLocalWorld(String name, ClientLevel level, LocalPlayer player, ClientPacketListener connection) {
        join(level, player, connection, null, new IntegratedServer(gameDirectory.toPath().resolve("saves").resolve(name)));
    }

    private void join(ClientLevel level, LocalPlayer player, ClientPacketListener connection, ServerData server, IntegratedServer local) {
        if (this.level != null) leave();
        this.level = level; this.player = player; this.connection = connection; currentServer = server; singleplayerServer = local;
        player.connection = connection;
        level.addEntity(player);
        if (connection.getPlayerInfo(player.getUUID()) == null) connection.addPlayer(new PlayerInfo(player.getGameProfile(), 0));
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, null, this);
        gui.setScreen(null);
    }

    public void disconnectFromWorld(Component reason) {
        leave();
        gui.setScreen(null);
    }

    private void leave() {
        ClientPacketListener old = connection;
        if (old != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(old, this);
        level = null; player = null; connection = null; hitResult = null; currentServer = null; singleplayerServer = null;
    }

    public ClientPacketListener getConnection() {return connection;}
    public ServerData getCurrentServer() {return currentServer;}
    public IntegratedServer getSingleplayerServer() {return singleplayerServer;}
    public boolean isLocalServer() {return singleplayerServer != null;}
    public User getUser() {return user;}
    public Services services() {return services;}
    public SoundManager getSoundManager() {return soundManager;}
    public TextureManager getTextureManager() {return textureManager;}
    public ResourceManager getResourceManager() {return resourceManager;}
    public PackRepository getResourcePackRepository() {return packRepository;}
    public ReportingContext getReportingContext() {return reportingContext;}
    public EntityRenderDispatcher getEntityRenderDispatcher() {
        if (entityRenderDispatcher == null) entityRenderDispatcher = new EntityRenderDispatcher();
        return entityRenderDispatcher;
    }
    /**
     * Always true here; Minecraft reports whether its window has focus.
     */
    public boolean isWindowActive() {return true;}
    public boolean isGameLoadFinished() {return gameLoadFinished;}
    public void setGameLoadFinished(boolean finished) {gameLoadFinished = finished;}
    /**
     * Always true here; Minecraft also checks the account's multiplayer permissions and bans.
     */
    public boolean allowsMultiplayer() {return true;}
    /**
     * Never true here, and multiplayerBan below is always null; Minecraft reads both from the
     * account services.
     */
    public boolean isNameBanned() {return false;}
    public BanDetails multiplayerBan() {return null;}
    /**
     * A fixed 60 here; Minecraft returns its last measured frame rate.
     */
    public int getFps() {return 60;}
}
