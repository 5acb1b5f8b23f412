// Stand-in for Minecraft 1.21.1's SoundManager: keeps the sounds the client was asked to play.
package net.minecraft.client.sounds;

import java.util.*;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) { played.add(sound); }

    public List<SoundInstance> drainPlayed() { List<SoundInstance> out = List.copyOf(played); played.clear(); return out; }
}
