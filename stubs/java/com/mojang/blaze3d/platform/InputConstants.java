// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_SPACE = 32, KEY_K = 75, KEY_N = 78, KEY_ESCAPE = 256, KEY_RETURN = 257, KEY_TAB = 258,
            KEY_BACKSPACE = 259, KEY_RIGHT = 262, KEY_LEFT = 263, KEY_NUMPADENTER = 335, MOD_SHIFT = 1;
    public static final Key UNKNOWN = new Key(-1);

    /**
     * Holds only the code; Minecraft's Key also has a type and a name.
     */
    public static final class Key {
        private final int value;

        public Key(int value) {this.value = value;}

        public int getValue() {return value;}
    }
}
