/*
 * Shield status for display: a label (No shield, Ready, or the cooldown as a percent) and a colour
 * with its alpha bits stripped.
 */
package com.dalvavel.state;

public record ShieldState(boolean equipped, boolean disabled, float cooldown) {
    public String label(boolean showPercent) {
        if (!equipped) return "No shield";
        if (!disabled) return "Ready";
        // The cooldown is clamped to 0..1, so 0.456 shows 46%.
        return showPercent ? Math.round(Math.clamp(cooldown, 0f, 1f) * 100) + "%" : "Disabled";
    }

    public int rgb(int readyRgb, int disabledRgb) { return (disabled ? disabledRgb : readyRgb) & 0xffffff; }
}
