/*
 * Defines the empty skip request and its static encode, decode and handle functions. encode writes
 * no bytes and decode returns the shared instance. handle queues BossSkipManager.handleSkipRequest
 * with the sending player.
 */
package org.hp.bosses_rise_intro_skipper.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.hp.bosses_rise_intro_skipper.skip.BossSkipManager;

/**
 * Client to server: the player pressed the skip key. It carries nothing; the server finds the
 * bosses around the sender.
 */
public record SkipBossCinematicPacket() {
    /**
     * The record has no components, so this one instance serves every decode.
     */
    public static final SkipBossCinematicPacket INSTANCE = new SkipBossCinematicPacket();

    public static void encode(SkipBossCinematicPacket packet, FriendlyByteBuf buf) {
    }

    public static SkipBossCinematicPacket decode(FriendlyByteBuf buf) {
        return INSTANCE;
    }

    public static void handle(SkipBossCinematicPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Work runs on the main thread through enqueueWork, not on the network thread.
        context.enqueueWork(() -> BossSkipManager.handleSkipRequest(context.getSender()));
        // The packet is marked handled at once, even though the queued skip runs later.
        context.setPacketHandled(true);
    }
}
