// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.resources.Identifier;

public class TextureManager implements AutoCloseable {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public void register(Identifier id, AbstractTexture texture) {
        AbstractTexture old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    public void release(Identifier id) {
        AbstractTexture old = textures.remove(id);
        if (old != null) old.close();
    }

    public AbstractTexture getTexture(Identifier id) {return textures.get(id);}

    /**
     * Does no reloading and returns an already completed future, unlike Minecraft, where reload
     * reloads the registered textures.
     */
    public CompletableFuture<Void> reload() {return CompletableFuture.completedFuture(null);}

    @Override public void close() {
        textures.values().forEach(AbstractTexture::close);
        textures.clear();
    }
}
