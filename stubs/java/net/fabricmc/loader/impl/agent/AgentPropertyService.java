// Stand-in for Fabric Loader's MixinGlobalPropertyService: Mixin's global properties in a static map.
package net.fabricmc.loader.impl.agent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

public final class AgentPropertyService implements IGlobalPropertyService {
    private static final Map<String, Object> PROPERTIES = new ConcurrentHashMap<>();

    record Key(String name) implements IPropertyKey {}

    @Override public IPropertyKey resolveKey(String name) {return new Key(name);}
    @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key) {return (T) PROPERTIES.get(((Key) key).name());}
    @Override public void setProperty(IPropertyKey key, Object value) {PROPERTIES.put(((Key) key).name(), value);}
    @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key, T fallback) {return (T) PROPERTIES.getOrDefault(((Key) key).name(), fallback);}
    @Override public String getPropertyString(IPropertyKey key, String fallback) {Object v = PROPERTIES.get(((Key) key).name()); return v == null ? fallback : v.toString();}
}
