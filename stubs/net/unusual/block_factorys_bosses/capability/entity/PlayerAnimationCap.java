// Stand-in for the boss mod's player-animation capability: each player's queued animation.
package net.unusual.block_factorys_bosses.capability.entity;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public final class PlayerAnimationCap {
    private static final Map<Player, PlayerAnimationHandler> HANDLERS = new WeakHashMap<>();

    private PlayerAnimationCap() {
    }

    public static Optional<PlayerAnimationHandler> fromPlayer(Player player) {
        return Optional.of(HANDLERS.computeIfAbsent(player, key -> new PlayerAnimationHandler()));
    }

    public static class PlayerAnimationHandler {
        public record QueuedPlayerAnimation(List<String> animations) {
        }

        private List<String> playing = List.of();

        /** An empty queue stops whatever plays. */
        public void startAnimation(Player player, QueuedPlayerAnimation queue) {
            playing = queue.animations();
        }

        public List<String> getPlaying() {
            return playing;
        }
    }
}
