// Stand-in for the boss mod's BossHandling: sets the type (the look) of a boss bar.
package net.unusual.block_factorys_bosses.util;

import net.minecraft.server.level.ServerBossEvent;

public final class BossHandling {
    private BossHandling() {
    }

    public static void updateBossType(ServerBossEvent event, int bossType) {
        event.setBossType(bossType);
    }
}
