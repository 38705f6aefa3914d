/*
 * Sends decoded packet data on to the client skip handler only on a physical client, keeping
 * client-only calls behind a distribution check.
 */
package org.hp.bosses_rise_intro_skipper.network;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.hp.bosses_rise_intro_skipper.client.ClientSkipHandler;

public final class ClientPacketBridge {
    private ClientPacketBridge() {
    }

    public static void handleSkippableState(int entityId, boolean skippable) {
        // On a dedicated server this is a no-op, so ClientSkipHandler is not called from here.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientSkipHandler.setSkippableState(entityId, skippable);
        }
    }

    public static void handleStopClientCinematic(int bossEntityId, int extraEntityId, byte bossKindId) {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientSkipHandler.stopClientCinematic(bossEntityId, extraEntityId, bossKindId);
        }
    }
}
