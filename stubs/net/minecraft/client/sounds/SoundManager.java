// Stand-in for Minecraft 1.20.1's SoundManager: the sounds playing, by id and source.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    private record Playing(ResourceLocation id, SoundSource source) {
    }

    private final List<Playing> playing = new ArrayList<>();

    public void play(ResourceLocation id, SoundSource source) {
        playing.add(new Playing(id, source));
    }

    public boolean isPlaying(ResourceLocation id) {
        return playing.stream().anyMatch(sound -> sound.id().equals(id));
    }

    /** A null source stops the sound whatever its source. */
    public void m_120386_(ResourceLocation id, SoundSource source) {
        playing.removeIf(sound -> sound.id().equals(id) && (source == null || sound.source() == source));
    }
}
