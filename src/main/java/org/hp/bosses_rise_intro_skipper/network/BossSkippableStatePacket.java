/*
 * Carries the server's verdict on whether a boss's cinematic can currently be skipped, keyed by
 * entity id, and passes it to the client handler on the main thread.
 */
package org.hp.bosses_rise_intro_skipper.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record BossSkippableStatePacket(int entityId, boolean skippable) {
    /**
     * Writes the id and then the flag; decode must read them in this same order.
     */
    public static void encode(BossSkippableStatePacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.entityId());
        buf.writeBoolean(packet.skippable());
    }

    public static BossSkippableStatePacket decode(FriendlyByteBuf buf) {
        return new BossSkippableStatePacket(buf.m_130242_(), buf.readBoolean());
    }

    public static void handle(BossSkippableStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ClientPacketBridge.handleSkippableState(packet.entityId(), packet.skippable()));
        context.setPacketHandled(true);
    }
}
