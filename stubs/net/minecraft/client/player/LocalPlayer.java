// Stand-in for Minecraft 1.21.1's LocalPlayer: the player of the local client, known here by its profile.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import java.util.UUID;

public record LocalPlayer(GameProfile profile) {
    public UUID getUUID() { return profile.getId(); }
}
