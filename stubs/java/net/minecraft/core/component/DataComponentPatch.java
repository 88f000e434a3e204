// Stand-in for Minecraft's net.minecraft.core.component.DataComponentPatch.
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentPatch(Map<DataComponentType<?>, Object> changes) {}
