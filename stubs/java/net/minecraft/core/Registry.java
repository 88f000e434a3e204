// Stand-in for Minecraft's net.minecraft.core.Registry (with a default entry, as DefaultedRegistry).
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Identifier key;
    private final Identifier defaultKey;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();

    public Registry(Identifier key, Identifier defaultKey) {this.key = key; this.defaultKey = defaultKey;}

    public static <T, V extends T> V register(Registry<T> registry, Identifier id, V value) {registerForHolder(registry, id, value); return value;}
    /**
     * A repeated id silently replaces the earlier entry here, whereas Minecraft's registry rejects
     * a duplicate key with an exception.
     */
    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(registry.key, id), value);
        registry.byId.put(id, holder);
        registry.byValue.put(value, id);
        return holder;
    }

    public Identifier getKey(T value) {return byValue.getOrDefault(value, defaultKey);}
    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.containsKey(id) || defaultKey == null ? byId.get(id) : byId.get(defaultKey);
        return holder == null ? null : holder.value();
    }
    public Optional<Holder.Reference<T>> get(Identifier id) {return Optional.ofNullable(byId.get(id));}
    public boolean containsKey(Identifier id) {return byId.containsKey(id);}
}
