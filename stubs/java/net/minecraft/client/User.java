// Stand-in for Minecraft's net.minecraft.client.User.
package net.minecraft.client;

import java.util.UUID;

public class User {
    private final String name;
    private final UUID profileId;
    private final String accessToken;

    public User(String name, UUID profileId, String accessToken) {this.name = name; this.profileId = profileId; this.accessToken = accessToken;}
    public String getName() {return name;}
    public UUID getProfileId() {return profileId;}
    public String getAccessToken() {return accessToken;}
}
