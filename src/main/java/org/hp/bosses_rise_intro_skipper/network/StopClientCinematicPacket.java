/*
 * Tells clients near a skipped boss to end the cinematic locally. It carries the boss id, a second
 * entity id taken from the skip result, and a byte for the boss kind.
 */
package org.hp.bosses_rise_intro_skipper.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record StopClientCinematicPacket(int bossEntityId, int extraEntityId, byte bossKindId) {
    /**
     * The field order must match decode: two ids, then the kind byte.
     */
    public static void encode(StopClientCinematicPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.bossEntityId());
        buf.m_130130_(packet.extraEntityId());
        buf.writeByte(packet.bossKindId());
    }

    public static StopClientCinematicPacket decode(FriendlyByteBuf buf) {
        return new StopClientCinematicPacket(buf.m_130242_(), buf.m_130242_(), buf.readByte());
    }

    public static void handle(StopClientCinematicPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The handler runs on the main thread; the packet is marked handled straight away.
        context.enqueueWork(() -> ClientPacketBridge.handleStopClientCinematic(
                packet.bossEntityId(),
                packet.extraEntityId(),
                packet.bossKindId()));
        context.setPacketHandled(true);
    }
}
