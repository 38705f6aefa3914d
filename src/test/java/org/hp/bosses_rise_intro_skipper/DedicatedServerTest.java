/*
 * Checks that on a dedicated server the mod still skips the yeti intro by default. It also checks
 * that no key mappings are registered and that the client-only ClientSkipHandler class is never
 * loaded.
 */
package org.hp.bosses_rise_intro_skipper;

import static org.hp.bosses_rise_intro_skipper.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import cpw.mods.modlauncher.MixinAgent;
import net.minecraftforge.api.distmarker.Dist;
import net.unusual.block_factorys_bosses.entity.boss.yeti.YetiEntity;

import org.junit.jupiter.api.Test;

class DedicatedServerTest {
    @Test
    void dedicatedServerSkipsWithoutLoadingTheClientHandler() throws Exception {
        load(Dist.DEDICATED_SERVER);
        world();
        YetiEntity yeti = spawn(new YetiEntity(level), 10.0);
        tick(1);

        // IDLE after a single tick shows the default auto-skip ran on the server side.
        assertEquals("IDLE", yeti.getState().name());
        assertTrue(MC.f_91066_.keyMappings.isEmpty());
        // Scans every class the JVM has loaded through the instrumentation handle. Any path that
        // touched the client handler on this side would make this fail.
        assertTrue(Arrays.stream(MixinAgent.instrumentation.getAllLoadedClasses())
                .noneMatch(loaded -> loaded.getName().equals("org.hp.bosses_rise_intro_skipper.client.ClientSkipHandler")));
    }
}
