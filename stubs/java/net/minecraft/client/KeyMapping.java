// Stand-in for Minecraft's net.minecraft.client.KeyMapping.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private boolean mouse;
    private int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, Category category) {this(name, keyCode, category, false);}
    KeyMapping(String name, int key, Category category, boolean mouse) {
        this.name = name; this.key = key; this.mouse = mouse;
        ALL.put(name, this);
    }

    public static KeyMapping register(KeyMapping mapping) {ALL.put(mapping.name, mapping); return mapping;}
    public static List<KeyMapping> all() {return new ArrayList<>(ALL.values());}
    public static void click(int key) {press(key, false, true, true);}
    public static void set(int key, boolean down) {press(key, false, down, false);}
    static void mouse(int button, boolean down) {press(button, true, down, down);}
    private static void press(int key, boolean mouse, boolean down, boolean click) {
        for (KeyMapping k : ALL.values()) {
            if (k.key != key || k.mouse != mouse || key == -1) continue;
            k.down = down;
            if (click) k.clickCount++;
        }
    }

    public String getName() {return name;}
    public boolean consumeClick() {if (clickCount == 0) return false; clickCount--; return true;}
    public boolean isDown() {return down;}
    public void setDown(boolean down) {this.down = down;}
    public boolean matches(KeyEvent event) {return !mouse && key != -1 && event.key() == key;}
    /**
     * Also clears the held state and pending clicks, and makes the binding a keyboard one;
     * Minecraft's setKey only stores the new key.
     */
    public void setKey(int key) {this.key = key; this.mouse = false; down = false; clickCount = 0;}

    /**
     * Labels here are fixed English strings; Minecraft asks the bound key for its translated
     * display name.
     */
    public Component getTranslatedKeyMessage() {
        if (mouse) return Component.literal(key == 0 ? "Left Button" : key == 1 ? "Right Button" : key == 2 ? "Middle Button" : "Button " + (key + 1));
        String text = key == -1 ? "Not Bound" : key == 32 ? "Space" : key == 258 ? "Tab" : key == 340 ? "Left Shift" : key == 341 ? "Left Control"
                : key >= 290 && key <= 301 ? "F" + (key - 289) : key >= 33 && key <= 96 ? String.valueOf((char) key) : "Key " + key;
        return Component.literal(text);
    }

    public record Category(Identifier id) {
        public static final Category MOVEMENT = register(Identifier.fromNamespaceAndPath("minecraft", "movement"));
        public static final Category GAMEPLAY = register(Identifier.fromNamespaceAndPath("minecraft", "gameplay"));
        public static final Category INVENTORY = register(Identifier.fromNamespaceAndPath("minecraft", "inventory"));
        public static final Category MULTIPLAYER = register(Identifier.fromNamespaceAndPath("minecraft", "multiplayer"));

        public static Category register(Identifier id) {return new Category(id);}
    }
}
