// Stand-in for Minecraft's SoundManager: keeps the playing sounds and ticks the tickable ones.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        if (!sound.canPlaySound()) return;
        played.add(sound);
        playing.add(sound);
    }

    /**
     * Non-tickable sounds drop on the first unpaused tick; Minecraft keeps each sound until its
     * audio channel finishes.
     */
    public void tick(boolean isGamePaused) {
        if (isGamePaused) return;
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) playing.remove(sound);
            } else {
                playing.remove(sound);
            }
        }
    }

    /** Every sound started so far, oldest first. */
    public List<SoundInstance> getPlayed() { return List.copyOf(played); }
}
