// Stand-in for the boss mod's player-variables capability.
package net.unusual.block_factorys_bosses.capability.entity;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public final class PlayerVariablesCap {
    private static final Map<Player, PlayerVariables> VARIABLES = new WeakHashMap<>();

    private PlayerVariablesCap() {
    }

    public static Optional<PlayerVariables> fromPlayer(Player player) {
        return Optional.of(VARIABLES.computeIfAbsent(player, key -> new PlayerVariables()));
    }

    public static class PlayerVariables {
        private boolean bossNoHit;
        private boolean syncedBossNoHit;

        public boolean isBossNoHit() {
            return bossNoHit;
        }

        public void setBossNoHit(boolean bossNoHit) {
            this.bossNoHit = bossNoHit;
        }

        public boolean isSyncedBossNoHit() {
            return syncedBossNoHit;
        }

        public void syncPlayerVariables(Player player) {
            syncedBossNoHit = bossNoHit;
        }
    }
}
