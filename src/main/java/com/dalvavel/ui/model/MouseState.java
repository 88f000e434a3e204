/*
 * Records whether the logical left (0) or right (1) button is held during gameplay, after mapping
 * native button codes to these indices.
 */
package com.dalvavel.ui.model;

public final class MouseState {
   private final boolean[] down = new boolean[2];

   public static int logicalButton(int nativeButton, int nativeLeft, int nativeRight) {
      // Any native code that matches neither given button maps to -1. update and down both ignore
      // -1.
      return nativeButton == nativeLeft ? 0 : nativeButton == nativeRight ? 1 : -1;
   }

   public void update(int button, boolean pressed, boolean gameplay) {
      if (button >= 0 && button < down.length) {
         // A press outside gameplay is stored as released.
         down[button] = pressed && gameplay;
      }
   }

   public boolean down(int button) {
      return button >= 0 && button < down.length && down[button];
   }

   public void clear() {
      down[0] = down[1] = false;
   }
}
