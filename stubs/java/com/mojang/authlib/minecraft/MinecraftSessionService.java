// Stand-in for authlib's com.mojang.authlib.minecraft.MinecraftSessionService.
package com.mojang.authlib.minecraft;

import java.util.UUID;

public interface MinecraftSessionService {
    /**
     * Declares no AuthenticationException, unlike authlib's joinServer.
     */
    void joinServer(UUID profileId, String accessToken, String serverHash);
}
