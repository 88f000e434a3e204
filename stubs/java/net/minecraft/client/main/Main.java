// Stand-in for Minecraft's net.minecraft.client.main.Main: starts the stand-in game with the mod, then reads console commands.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.Blaze3D;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.impl.command.client.ClientCommandInternals;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.ClientAsset;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundDamageEventPacket;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Scoreboard;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Minecraft's own Main only parses launch options and runs the game loop. This stub has no game
 * loop and instead drives the game through text commands. Each command is tokenized by run and
 * dispatched by command, and its answer is the lines collected in out.
 */
public final class Main {
    private static final String HELP = """
            screen | click <n|text> | type <n|text> <value> | key <KEY> | hold <KEY> | release <KEY> | bind <mapping> <KEY>
            mouse <x> <y> <button> down|up | drag <x0> <y0> <x1> <y1> | scroll <x> <y> <amount> | drop <file>
            tick [n] | sleep <ms> | frame [at] | pixels <x> <y> <w> <h> | boss <name>|clear | level | loading <progress>|done | loading world <progress> | loading connect | score <owner> <value> | window <width> <height>
            join world|server <name> [dimension] | leave | player <field> <value...> | give <item> [count] [slot] [content[*count]...]
            wear <head|chest|legs|feet|offhand> <item> [damage] [name] | effect <id> <level> <seconds> | spawn <player|tnt|zombie|cow> <name> <x> <y> <z> [ping|fuse]
            look block <x> <y> <z> | look entity <name> | look none | chat <text> | command <text> | packet totem <name> | packet hit <attacker> <target>
            particle <id> | tooltip <slot> | render <player> | screenshot | camera first|back|front | options | quit
            """;
    private static final Map<String, Integer> KEYS = Map.ofEntries(Map.entry("SPACE", 32), Map.entry("ESCAPE", 256), Map.entry("ENTER", 257),
            Map.entry("TAB", 258), Map.entry("BACKSPACE", 259), Map.entry("DELETE", 261), Map.entry("RIGHT", 262), Map.entry("LEFT", 263),
            Map.entry("DOWN", 264), Map.entry("UP", 265), Map.entry("PAGE_UP", 266), Map.entry("PAGE_DOWN", 267), Map.entry("HOME", 268),
            Map.entry("END", 269), Map.entry("LEFT_SHIFT", 340), Map.entry("LEFT_CONTROL", 341), Map.entry("LEFT_ALT", 342), Map.entry("RIGHT_SHIFT", 344), Map.entry("MINUS", 45), Map.entry("EQUAL", 61));
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    private static Minecraft mc;
    private static StringBuilder out;

    /**
     * Reads only --username, which defaults to Player, and takes the first other argument as the
     * game directory, which defaults to run. It prints the opening screen, then runs one command
     * per input line until input ends or the game stops, and quits at the end if the game is still
     * running.
     */
    public static void main(String[] args) throws IOException {
        List<String> a = new ArrayList<>(List.of(args));
        int user = a.indexOf("--username");
        String name = user >= 0 ? a.remove(user + 1) : "Player";
        a.remove("--username");
        start(Path.of(a.isEmpty() ? "run" : a.getFirst()), name);
        System.out.print(run("screen"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; mc.isRunning() && (line = in.readLine()) != null; ) System.out.print(run(line));
        if (mc.isRunning()) System.out.print(run("quit"));
    }

    /**
     * A second call returns the existing game without booting the loader or registering commands
     * again. The first call opens the title screen and runs one tick so the game is ready for
     * commands.
     */
    public static synchronized Minecraft start(Path gameDir, String username) throws IOException {
        if (mc != null) return mc;
        Files.createDirectories(gameDir);
        mc = new Minecraft(gameDir.toAbsolutePath().toFile(), username);
        FabricLoaderImpl.INSTANCE.boot(gameDir.toAbsolutePath());
        ClientCommandInternals.register();
        mc.gui.setScreen(new TitleScreen());
        mc.tick();
        return mc;
    }

    /**
     * Double quotes group words into one token, so click "Save and Quit" yields the two tokens
     * click and Save and Quit. A blank line, or one whose first token starts with #, returns an
     * empty string. A runtime exception becomes an error line, so the input loop keeps going. out
     * is replaced on each call, and synchronization keeps calls from interleaving.
     */
    public static synchronized String run(String line) {
        out = new StringBuilder();
        List<String> a = new ArrayList<>();
        for (Matcher m = TOKEN.matcher(line.strip()); m.find(); ) a.add(m.group(1) != null ? m.group(1) : m.group(2));
        if (a.isEmpty() || a.getFirst().startsWith("#")) return "";
        try {
            command(a, line.strip());
        } catch (RuntimeException e) {
            print("error: " + e);
        }
        return out.toString();
    }

    /**
     * rest is the raw text after the first space, so any quotes stay in it. The current screen and
     * the size of Blaze3D.opened are noted first. After the command this lets it report newly
     * added paths and any switch to a different non-null screen.
     */
    private static void command(List<String> a, String line) {
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        Screen before = mc.gui.screen();
        int opened = Blaze3D.opened.size();
        switch (a.getFirst()) {
            case "help" -> out.append(HELP);
            case "screen" -> screen();
            case "click" -> {AbstractWidget w = widget(String.join(" ", a.subList(1, a.size()))); press(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0);}
            case "type" -> {
                AbstractWidget w = widget(a.get(1));
                press(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0);
                // The edit box is cleared by sending one Backspace press (259) for each character
                // it already holds, before the new text is typed.
                if (w instanceof EditBox box) for (int i = box.getValue().length(); i > 0; i--) key(259, 1);
                for (char c : String.join(" ", a.subList(2, a.size())).toCharArray()) mc.keyboardHandler.charTyped(0L, c);
                if (w instanceof EditBox box) print("value: " + box.getValue());
            }
            case "key" -> {int k = key(a.get(1)); key(k, 1); key(k, 0);}
            case "hold" -> key(key(a.get(1)), 1);
            case "release" -> key(key(a.get(1)), 0);
            case "bind" -> {
                KeyMapping m = KeyMapping.all().stream().filter(k -> k.getName().equals(a.get(1)) || k.getName().endsWith("." + a.get(1))).findFirst().orElseThrow();
                m.setKey(key(a.get(2)));
                print(m.getName() + " = " + m.getTranslatedKeyMessage().getString());
            }
            case "mouse" -> mc.mouseHandler.press(num(a, 1), num(a, 2), (int) num(a, 3), "down".equals(a.get(4)) ? 1 : 0);
            case "drag" -> {
                mc.mouseHandler.press(num(a, 1), num(a, 2), 0, 1);
                mc.mouseHandler.move(num(a, 3), num(a, 4));
                mc.mouseHandler.press(num(a, 3), num(a, 4), 0, 0);
            }
            case "scroll" -> {mc.mouseHandler.move(num(a, 1), num(a, 2)); mc.mouseHandler.scroll(0, num(a, 3));}
            case "drop" -> mc.gui.screen().onFilesDrop(List.of(Path.of(rest)));
            case "tick" -> {for (int i = a.size() > 1 ? Integer.parseInt(a.get(1)) : 1; i > 0; i--) mc.tick();}
            case "sleep" -> {try {Thread.sleep(Long.parseLong(a.get(1)));} catch (InterruptedException e) {Thread.currentThread().interrupt();}}
            case "window" -> {mc.gui.resize((int) num(a, 1), (int) num(a, 2)); print("gui " + mc.gui.guiWidth() + "x" + mc.gui.guiHeight());}
            case "frame" -> frame(a.size() > 1 && a.get(1).equals("at"));
            case "pixels" -> pixels((int) num(a, 1), (int) num(a, 2), (int) num(a, 3), (int) num(a, 4));
            case "boss" -> {if (rest.equals("clear")) mc.gui.hud.getBossOverlay().bars.clear(); else mc.gui.hud.getBossOverlay().bars.add(Component.literal(rest));}
            case "level" -> level();
            case "loading" -> {
                if ("done".equals(a.get(1))) {mc.gui.setOverlay(null); mc.setGameLoadFinished(true); return;}
                if ("connect".equals(a.get(1))) mc.gui.setScreen(new ConnectScreen(mc.gui.screen()));
                else if ("world".equals(a.get(1))) {
                    if (!(mc.gui.screen() instanceof LevelLoadingScreen)) mc.gui.setScreen(new LevelLoadingScreen());
                    ((LevelLoadingScreen) mc.gui.screen()).setProgress((float) num(a, 2));
                } else {
                    LoadingOverlay overlay = mc.gui.overlay() instanceof LoadingOverlay o ? o : new LoadingOverlay(false);
                    overlay.setProgress((float) num(a, 1));
                    mc.gui.setOverlay(overlay);
                }
            }
            case "join" -> join(a.get(1), a.get(2), a.size() > 3 ? a.get(3) : "minecraft:overworld");
            case "leave" -> mc.disconnectFromWorld(ClientLevel.DEFAULT_QUIT_MESSAGE);
            case "player" -> player(a);
            case "give" -> {
                int slot = a.size() > 3 ? Integer.parseInt(a.get(3)) : mc.player.getInventory().getSelectedSlot();
                ItemStack stack = new ItemStack(item(a.get(1)), a.size() > 2 ? Integer.parseInt(a.get(2)) : 1);
                if (a.size() > 4) stack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(a.subList(4, a.size()).stream()
                        .map(s -> s.split("\\*")).map(s -> new ItemStack(item(s[0]), s.length > 1 ? Integer.parseInt(s[1]) : 1)).toList()));
                mc.player.getInventory().setItem(slot, stack);
            }
            case "wear" -> {
                ItemStack stack = new ItemStack(item(a.get(2)));
                if (a.size() > 3 && a.get(3).matches("\\d+")) stack.setDamageValue(Integer.parseInt(a.get(3)));
                (a.size() > 3 && !a.getLast().matches("\\d+") ? (LivingEntity) entity(a.getLast()) : mc.player).setItemSlot(EquipmentSlot.valueOf(a.get(1).toUpperCase(Locale.ROOT)), stack);
            }
            // Seconds become ticks at 20 per second and the level becomes a zero-based amplifier.
            // So effect minecraft:speed 2 30 gives 600 ticks at amplifier 1.
            case "effect" -> mc.getConnection().handleUpdateMobEffect(new ClientboundUpdateMobEffectPacket(mc.player.getId(),
                    new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.get(Identifier.parse(a.get(1))).orElseThrow(), (int) num(a, 3) * 20, (int) num(a, 2) - 1, false)));
            case "spawn" -> spawn(a);
            case "look" -> mc.hitResult = switch (a.get(1)) {
                case "block" -> new BlockHitResult(new Vec3(num(a, 2), num(a, 3), num(a, 4)), BlockPos.containing(num(a, 2), num(a, 3), num(a, 4)));
                case "entity" -> new EntityHitResult(entity(a.get(2)));
                default -> null;
            };
            case "chat" -> mc.gui.hud.getChat().addMessage(Component.literal(rest));
            case "command" -> {
                Set<GuiMessage> shown = Collections.newSetFromMap(new IdentityHashMap<>());
                mc.gui.hud.getChat().trimmedLines().forEach(l -> shown.add(l.parent()));
                print("result: " + ClientCommandInternals.execute(rest.startsWith("/") ? rest.substring(1) : rest));
                // Only messages not seen before the command are printed. The identity set also
                // drops repeated lines of the same message, and the list is reversed before
                // printing.
                mc.gui.hud.getChat().trimmedLines().stream().map(GuiMessage.Line::parent).filter(shown::add).toList().reversed().forEach(m -> print(m.content().getString()));
            }
            case "score" -> {
                Scoreboard board = mc.level.getScoreboard();
                if (board.getDisplayObjective(DisplaySlot.SIDEBAR) == null) board.setDisplayObjective(DisplaySlot.SIDEBAR, board.addObjective("sidebar", Component.literal("Scores")));
                board.setScore(a.get(1), board.getDisplayObjective(DisplaySlot.SIDEBAR), Integer.parseInt(a.get(2)));
            }
            case "packet" -> {
                if (a.get(1).equals("totem")) mc.getConnection().handleEntityEvent(new ClientboundEntityEventPacket(entity(a.get(2)), (byte) 35));
                else mc.getConnection().handleDamageEvent(new ClientboundDamageEventPacket(entity(a.get(3)).getId(), entity(a.get(2)).getId()));
            }
            case "particle" -> {
                Object p = mc.particleEngine.createParticle((ParticleOptions) BuiltInRegistries.PARTICLE_TYPE.getValue(Identifier.parse(a.get(1))), 0, 0, 0, 0, 0, 0);
                print(p == null ? "particle hidden" : "particle created");
            }
            case "tooltip" -> mc.player.getInventory().getItem(Integer.parseInt(a.get(1))).getTooltipLines(Item.TooltipContext.EMPTY, mc.player, TooltipFlag.NORMAL).forEach(c -> print(c.getString()));
            case "render" -> render(a.get(1));
            case "screenshot" -> screenshot();
            case "camera" -> mc.options.setCameraType(switch (a.get(1)) {case "back" -> CameraType.THIRD_PERSON_BACK; case "front" -> CameraType.THIRD_PERSON_FRONT; default -> CameraType.FIRST_PERSON;});
            case "options" -> options();
            case "quit" -> {mc.stop(); print("stopped");}
            default -> print("unknown command: " + a.getFirst() + " (try help)");
        }
        for (Path p : Blaze3D.opened.subList(opened, Blaze3D.opened.size())) print("opened " + mc.gameDirectory.toPath().relativize(p.toAbsolutePath()));
        if (mc.gui.screen() != before && mc.gui.screen() != null) print("-> " + header(mc.gui.screen()));
    }

    private static void print(String s) {out.append(s).append('\n');}
    private static double num(List<String> a, int i) {return Double.parseDouble(a.get(i));}
    private static void press(double x, double y) {mc.mouseHandler.press(x, y, 0, 1); mc.mouseHandler.press(x, y, 0, 0);}
    private static void key(int key, int action) {mc.keyboardHandler.keyPress(0L, action, new KeyEvent(key, 0, 0));}
    private static Item item(String id) {
        if (!BuiltInRegistries.ITEM.containsKey(Identifier.parse(id))) throw new IllegalArgumentException("unknown item " + id);
        return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
    }

    /**
     * Two or more digits are a raw key code, so 65 is A. A single letter or digit gives its
     * character code. Fn gives 289 + n, so F1 is 290. Any other name must be in KEYS, or an
     * exception is thrown.
     */
    private static int key(String name) {
        String k = name.toUpperCase(Locale.ROOT);
        if (k.matches("-?\\d\\d+")) return Integer.parseInt(k);
        if (k.matches("[A-Z0-9]")) return k.charAt(0);
        if (k.matches("F\\d+")) return 289 + Integer.parseInt(k.substring(1));
        Integer code = KEYS.get(k);
        if (code == null) throw new IllegalArgumentException("unknown key " + name);
        return code;
    }

    private static String header(Screen s) {
        String name = s.getClass().isAnonymousClass() ? s.getClass().getSuperclass().getSimpleName() : s.getClass().getSimpleName();
        return name + " \"" + s.getTitle().getString() + "\"";
    }

    private static void screen() {
        Screen s = mc.gui.screen();
        if (s == null) {print(mc.level == null ? "no screen" : "in game"); return;}
        print(header(s));
        List<? extends GuiEventListener> children = s.children();
        for (int i = 0; i < children.size(); i++) {
            if (!(children.get(i) instanceof AbstractWidget w)) continue;
            Class<?> c = w.getClass().isAnonymousClass() ? w.getClass().getSuperclass() : w.getClass();
            String text = w instanceof EditBox box ? "[" + box.getValue() + "]" : "\"" + w.getMessage().getString() + "\"";
            print((i + 1) + ". " + c.getSimpleName() + " " + text + (w.active ? "" : " (inactive)"));
        }
    }

    /**
     * A number picks the nth child, counted from 1 as in the screen listing. Otherwise an exact
     * case-insensitive match on the widget text wins over the first widget whose text merely
     * contains it.
     */
    private static AbstractWidget widget(String ref) {
        List<? extends GuiEventListener> children = mc.gui.screen().children();
        if (ref.matches("\\d+")) return (AbstractWidget) children.get(Integer.parseInt(ref) - 1);
        List<AbstractWidget> widgets = children.stream().filter(AbstractWidget.class::isInstance).map(AbstractWidget.class::cast).toList();
        return widgets.stream().filter(w -> w.getMessage().getString().equalsIgnoreCase(ref)).findFirst()
                .or(() -> widgets.stream().filter(w -> w.getMessage().getString().toLowerCase(Locale.ROOT).contains(ref.toLowerCase(Locale.ROOT))).findFirst())
                .orElseThrow(() -> new IllegalArgumentException("no widget " + ref));
    }

    private static void frame(boolean at) {
        GuiGraphicsExtractor g = mc.gui.frame((int) mc.mouseHandler.xpos(), (int) mc.mouseHandler.ypos());
        TreeMap<Integer, List<GuiGraphicsExtractor.Drawn>> rows = new TreeMap<>();
        for (GuiGraphicsExtractor.Drawn d : g.texts()) rows.computeIfAbsent(d.y(), y -> new ArrayList<>()).add(d);
        rows.forEach((y, row) -> print(String.join(at ? "\n" : "  ", row.stream().sorted(Comparator.comparingInt(GuiGraphicsExtractor.Drawn::x))
                .map(d -> at ? String.format("%d,%d #%08X %s", d.x(), y, d.color(), d.text()) : d.text()).toList())));
        for (GuiGraphicsExtractor.Blit b : g.blitted()) print("texture " + b.texture() + " " + b.x0() + "," + b.y0() + "-" + b.x1() + "," + b.y1());
        SubmitNodeStorage n = g.nodes;
        if (n.modelParts + n.customGeometry > 0) print("avatar: " + n.modelParts + " model parts, " + n.customGeometry + " custom parts, " + n.vertices + " vertices, textures " + n.textures);
    }

    /**
     * Later fills overwrite earlier ones at each pixel. Each new colour gets the next letter in
     * order of first appearance, capped at z from the 26th colour on, and uncovered pixels print
     * as a dot.
     */
    private static void pixels(int x0, int y0, int w, int h) {
        List<GuiGraphicsExtractor.Filled> fills = mc.gui.frame((int) mc.mouseHandler.xpos(), (int) mc.mouseHandler.ypos()).filled();
        List<Integer> colors = new ArrayList<>();
        for (int y = y0; y < y0 + h; y++) {
            StringBuilder row = new StringBuilder();
            for (int x = x0; x < x0 + w; x++) {
                Integer color = null;
                for (GuiGraphicsExtractor.Filled f : fills) if (x >= f.x0() && x < f.x1() && y >= f.y0() && y < f.y1()) color = f.color();
                if (color != null && !colors.contains(color)) colors.add(color);
                row.append(color == null ? '.' : (char) ('a' + Math.min(25, colors.indexOf(color))));
            }
            print(row.toString());
        }
        for (int i = 0; i < colors.size(); i++) print((char) ('a' + Math.min(25, i)) + String.format(" #%08X", colors.get(i)));
    }

    private static void level() {
        SubmitNodeStorage nodes = mc.gameRenderer.renderLevel(1f);
        LevelRenderer.HitOutline outline = mc.gameRenderer.getLevelRenderer().hitOutline;
        print("hurt bobs: " + mc.gameRenderer.hurtBobs + " fog: " + mc.gameRenderer.fog.renderDistanceStart + "-" + mc.gameRenderer.fog.renderDistanceEnd);
        print("outline: " + (outline == null ? "-" : String.format("#%08X width %.1f", outline.color(), outline.width())));
        for (SubmitNodeStorage.Item i : nodes.items) {
            Vector3f at = i.pose().getTranslation(new Vector3f()), rot = new Matrix4f(i.pose()).normalize3x3().getEulerAnglesXYZ(new Vector3f());
            print(String.format("hand item: %s at %.2f %.2f %.2f scale %.2f rotation %d %d %d", BuiltInRegistries.ITEM.getKey(i.stack().getItem()), at.x, at.y, at.z,
                    i.pose().getScale(new Vector3f()).x, Math.round(Math.toDegrees(rot.x)), Math.round(Math.toDegrees(rot.y)), Math.round(Math.toDegrees(rot.z))));
        }
        print("hand parts: " + nodes.modelParts + " textures " + nodes.textures);
        print("hand geometry: " + nodes.customGeometry + " custom parts, " + nodes.vertices + " vertices");
    }

    private static void join(String kind, String name, String dimension) {
        ClientLevel level = new ClientLevel(Identifier.parse(dimension));
        LocalPlayer player = new LocalPlayer(level, new GameProfile(mc.getUser().getProfileId(), mc.getUser().getName()));
        if (kind.equals("server")) mc.joinWorld(level, player, new ClientPacketListener(), new ServerData(name, name));
        else mc.joinLocalWorld(name, level, player, new ClientPacketListener());
        mc.tick();
        print("joined " + kind + " " + name);
    }

    private static void player(List<String> a) {
        LocalPlayer p = mc.player;
        String v = a.get(2);
        switch (a.get(1)) {
            case "pos" -> p.setPos(num(a, 2), num(a, 3), num(a, 4));
            case "rot" -> {p.setYRot((float) num(a, 2)); if (a.size() > 3) p.setXRot((float) num(a, 3));}
            case "health" -> p.setHealth(Float.parseFloat(v));
            case "absorption" -> p.setAbsorptionAmount(Float.parseFloat(v));
            case "food" -> p.getFoodData().setFoodLevel(Integer.parseInt(v));
            case "saturation" -> p.getFoodData().setSaturation(Float.parseFloat(v));
            case "flying" -> p.getAbilities().flying = Boolean.parseBoolean(v);
            case "sneaking" -> p.setShiftKeyDown(Boolean.parseBoolean(v));
            case "sprinting" -> p.setSprinting(Boolean.parseBoolean(v));
            case "swimming" -> p.setSwimming(Boolean.parseBoolean(v));
            case "gliding" -> p.setFallFlying(Boolean.parseBoolean(v));
            case "spectator" -> p.setSpectator(Boolean.parseBoolean(v));
            case "dead" -> p.setHealth(Boolean.parseBoolean(v) ? 0 : 20);
            case "slot" -> p.getInventory().setSelectedSlot(Integer.parseInt(v));
            case "motion" -> p.setDeltaMovement(new Vec3(num(a, 2), num(a, 3), num(a, 4)));
            case "cape" -> p.setSkin(new PlayerSkin(p.getSkin().body(), v.equals("none") ? null : new ClientAsset.ResourceTexture(Identifier.parse(v), Identifier.parse(v)), p.getSkin().elytra(), p.getSkin().model(), false));
            case "skin" -> p.setSkin(new PlayerSkin(p.getSkin().body(), p.getSkin().cape(), p.getSkin().elytra(), PlayerModelType.valueOf(v.toUpperCase(Locale.ROOT)), false));
            default -> throw new IllegalArgumentException("unknown field " + a.get(1));
        }
    }

    private static void spawn(List<String> a) {
        String name = a.get(2);
        Entity e = switch (a.get(1)) {
            case "player" -> {
                RemotePlayer p = new RemotePlayer(mc.level, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
                mc.getConnection().addPlayer(new PlayerInfo(p.getGameProfile(), a.size() > 6 ? Integer.parseInt(a.get(6)) : 0));
                yield p;
            }
            case "tnt" -> new PrimedTnt(mc.level, 0, 0, 0, a.size() > 6 ? Integer.parseInt(a.get(6)) : 80);
            default -> new Mob(a.get(1).equals("cow") ? EntityType.COW : EntityType.ZOMBIE, mc.level);
        };
        if (!(e instanceof Player)) e.setCustomName(Component.literal(name));
        e.setPos(num(a, 3), num(a, 4), num(a, 5));
        mc.level.addEntity(e);
        print("spawned " + name + " #" + e.getId());
    }

    private static Entity entity(String name) {
        if (name.equals("self") && mc.player != null) return mc.player;
        for (Entity e : mc.level.entitiesForRendering()) if (e.getName().getString().equals(name)) return e;
        throw new IllegalArgumentException("no entity " + name);
    }

    private static void render(String name) {
        AbstractClientPlayer p = (AbstractClientPlayer) entity(name);
        SubmitNodeStorage nodes = new SubmitNodeStorage();
        AvatarRenderState state = mc.getEntityRenderDispatcher().getAvatarRenderer(p.getSkin().model() == PlayerModelType.SLIM).render(p, 1f, nodes);
        print("name tag: " + (state.nameTag == null ? "-" : state.nameTag.getString()));
        String colours = state.nameTag == null ? "" : colours(state.nameTag);
        if (!colours.isEmpty()) print("name tag colours:" + colours);
        print("skin: " + state.skin.body().texturePath() + " " + state.skin.model());
        print("name tags: " + nodes.nameTags.stream().map(Component::getString).toList());
        print("geometry: " + nodes.modelParts + " model parts, " + nodes.customGeometry + " custom parts, " + nodes.vertices + " vertices, textures " + nodes.textures);
    }

    private static String colours(Component c) {
        if (c.getStyle().color() != null) return String.format(" %s #%06X", c.getString(), c.getStyle().color());
        StringBuilder out = new StringBuilder();
        for (Component part : c.getSiblings()) out.append(colours(part));
        return out.toString();
    }

    private static void screenshot() {
        try (NativeImage image = new NativeImage(854, 480, false)) {
            Path dir = mc.gameDirectory.toPath().resolve("screenshots");
            Files.createDirectories(dir);
            Path file = dir.resolve("screenshot-" + System.currentTimeMillis() + ".png");
            image.writeToFile(file);
            print("saved " + file.getFileName());
        } catch (IOException e) {
            print("screenshot failed: " + e.getMessage());
        }
    }

    private static void options() {
        print("fov: " + mc.gameRenderer.getMainCamera().calculateFov(1f) + " hud fov: " + mc.gameRenderer.getMainCamera().calculateHudFov(1f));
        print("toggle sprint: " + mc.options.toggleSprint().get() + " toggle sneak: " + mc.options.toggleCrouch().get() + " camera: " + mc.options.getCameraType());
        if (mc.player != null) print("sprinting: " + mc.options.keySprint.isDown() + " sneaking: " + mc.options.keyShift.isDown()
                + " health: " + mc.player.getHealth() + " items: " + mc.player.getInventory().getSelectedItem().getCount());
        var sounds = mc.getSoundManager().played();
        if (mc.player != null) print("sounds played: " + sounds.size() + (sounds.isEmpty() ? "" : ", last " + sounds.getLast().getIdentifier() + " volume " + sounds.getLast().getVolume()));
    }
}
