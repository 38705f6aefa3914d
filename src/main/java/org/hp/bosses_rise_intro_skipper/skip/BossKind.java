/*
 * Lists the bosses the skipper handles. Each one gets a byte id sent over the network and a list
 * of cinematic sound ids, built once in the constructor. byId turns a received byte back into its
 * constant.
 */
package org.hp.bosses_rise_intro_skipper.skip;

import java.util.Arrays;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * The five skippable bosses. The id is the byte StopClientCinematicPacket carries; the sounds are
 * the boss mod's cinematic sounds for that boss, which the client stops on a skip.
 */
public enum BossKind {
    YETI(0, "yeti", "intro", "enrage", "death"),
    DRAGON(1, "infernal_dragon", "intro", "knockdown", "phase_transition", "death"),
    KNIGHT(2, "underworld_knight", "intro", "fake_death", "resurrect", "death"),
    SANDWORM(3, "sandworm", "intro", "death"),
    KRAKEN(4, "kraken", "intro", "second_phase", "death");

    private final byte id;
    private final List<ResourceLocation> cinematicSounds;

    /**
     * Each sound path is the entity name, an underscore and the cinematic name, in the
     * block_factorys_bosses namespace. For example, KRAKEN with second_phase gives
     * kraken_second_phase.
     */
    BossKind(int id, String entityName, String... cinematics) {
        // The int is narrowed to a byte; the ids in use, 0 to 4, fit unchanged.
        this.id = (byte) id;
        // Stream.toList returns an unmodifiable list, so callers of cinematicSounds cannot alter
        // it.
        this.cinematicSounds = Arrays.stream(cinematics)
                .map(cinematic -> ResourceLocation.fromNamespaceAndPath("block_factorys_bosses", entityName + "_" + cinematic))
                .toList();
    }

    public byte id() {
        return id;
    }

    public List<ResourceLocation> cinematicSounds() {
        return cinematicSounds;
    }

    /**
     * This is a linear scan over values(). A byte that matches no constant throws
     * IllegalArgumentException; it never returns null.
     */
    public static BossKind byId(byte id) {
        for (BossKind kind : values()) {
            if (kind.id == id) {
                return kind;
            }
        }
        throw new IllegalArgumentException("Unknown boss kind id " + id);
    }
}
