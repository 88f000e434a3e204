// Stand-in for Fabric Loader's net.fabricmc.loader.api.FabricLoader.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;
import net.fabricmc.loader.impl.FabricLoaderImpl;

/**
 * Declares only three of Fabric Loader's queries.
 */
public interface FabricLoader {
    static FabricLoader getInstance() {return FabricLoaderImpl.INSTANCE;}

    Path getConfigDir();
    boolean isModLoaded(String id);
    Collection<ModContainer> getAllMods();
}
