// Stand-in for Minecraft 1.21.1's SoundManager: keeps the sounds the client was asked to play.
package net.minecraft.client.sounds;

import java.util.*;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    private final List<SimpleSoundInstance> played = new ArrayList<>();

    public void play(SimpleSoundInstance sound) { played.add(sound); }
    public List<SimpleSoundInstance> drainPlayed() { var out = List.copyOf(played); played.clear(); return out; }
}
