/*
 * Describes one setting; its default's type decides how ClientConfig coerces values.
 */
package com.dalvavel.config;

import java.util.List;

public record Option(String id, String name, String group, String description, Object defaultValue, double min, double max, List<String> choices, boolean isColor) {}
