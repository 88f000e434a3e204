/*
 * Computes an eased progress value from 0 to 1 based on the time since the last reset, and uses it
 * to slide the screen pose and fade a background-coloured overlay. begin pushes a pose matrix and
 * end pops it before drawing the overlay, so the two calls must be paired around the screen's own
 * drawing.
 */
package com.dalvavel.ui.animation;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.theme.Theme;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Screen transition; reduced motion or the transition config disables it. */
public final class Transition {
  private long start = System.nanoTime();

  public void reset() {
    start = System.nanoTime();
  }

  public float progress() {
    ClientConfig c = DalvaVel.config();
    if (c.enabled("reduced_motion")
        || c.text("transition").equals("Immediate")
        || c.number("transition_ms") == 0) return 1F;
    // Elapsed milliseconds divided by the configured duration, clamped to 0..1; with transition_ms
    // 200 and 100 ms elapsed, t is 0.5.
    double t = Math.clamp((System.nanoTime() - start) / 1_000_000D / c.number("transition_ms"), 0, 1);
    // Cubic ease-out: t 0.5 gives 1 - 0.5³ = 0.875, so most of the motion happens early.
    return (float) (1 - Math.pow(1 - t, 3));
  }

  /**
   * Once progress reaches 1, or motion is disabled, both offsets become 0.
   */
  public float x() {
    return DalvaVel.config().text("transition").equals("Horizontal")
        ? 12F * (1F - progress())
        : 0F;
  }

  public float y() {
    return DalvaVel.config().text("transition").equals("Vertical")
        ? 10F * (1F - progress())
        : 0F;
  }

  public void begin(GuiGraphicsExtractor graphics) {
    graphics.pose().pushMatrix();
    graphics.pose().translate(x(), y());
  }

  public void end(GuiGraphicsExtractor graphics, int w, int h) {
    graphics.pose().popMatrix();
    float p = progress();
    // The overlay fades from 65% alpha to nothing and is skipped once progress reaches 1.
    if (p < 1F)
      graphics.fill(
          0,
          0,
          w,
          h,
          Theme.alpha(DalvaVel.theme().background(), 0.65 * (1F - p)));
  }
}
