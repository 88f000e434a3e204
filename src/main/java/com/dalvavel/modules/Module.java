/*
 * Immutable entry describing one toggleable module; hud separates HUD elements from features.
 */
package com.dalvavel.modules;

public record Module(String id, String name, String description, String category, boolean hud) {}
