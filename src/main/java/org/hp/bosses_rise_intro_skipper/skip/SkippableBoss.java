/*
 * Defines what a boss must answer so skip code can work with it. Skip code reads the boss's kind,
 * asks whether a skippable cinematic is running, and requests a skip, which returns a SkipResult.
 */
package org.hp.bosses_rise_intro_skipper.skip;

import net.minecraft.server.level.ServerPlayer;

/**
 * Implemented by the boss mixins. Skip code reaches a boss only through this interface.
 */
public interface SkippableBoss {
    BossKind bossesRiseIntroSkipper$getBossKind();

    boolean bossesRiseIntroSkipper$isSkippableCinematicActive();

    /**
     * The requester is credited with a skipped death when no player caused it. May be null.
     */
    SkipResult bossesRiseIntroSkipper$skipActiveCinematic(ServerPlayer requester);

    /**
     * A negative extraEntityId means there is no second entity whose cinematic clients must stop.
     */
    record SkipResult(boolean skipped, int extraEntityId) {
        /**
         * This is the shared failure value; its -1 follows the rule that a negative id means no
         * extra entity.
         */
        public static final SkipResult NOT_SKIPPED = new SkipResult(false, -1);

        public static SkipResult success() {
            return new SkipResult(true, -1);
        }

        /**
         * Use this when a second entity must also have its cinematic stopped on clients. The tests
         * pass the kraken's cinematic entity this way.
         */
        public static SkipResult successWithExtra(int extraEntityId) {
            return new SkipResult(true, extraEntityId);
        }
    }
}
