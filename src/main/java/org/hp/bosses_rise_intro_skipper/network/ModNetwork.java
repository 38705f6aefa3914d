/*
 * Holds the mod's single network channel. register() binds the three packet types to numeric ids.
 * The send helpers then route a packet to the server, to one player, to the trackers of an entity,
 * or to everyone within a radius of an entity. All send helpers rely on register() having run
 * first, so the channel knows the packet classes.
 */
package org.hp.bosses_rise_intro_skipper.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.hp.bosses_rise_intro_skipper.BossesRiseIntroSkipper;

public final class ModNetwork {
    /**
     * Both sides must report the same version string; any other value fails both acceptance checks
     * and the connection is refused.
     */
    private static final String PROTOCOL_VERSION = "1";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath(BossesRiseIntroSkipper.MODID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    /**
     * Together with synchronized, this makes repeat calls return early, so the messages are never
     * registered a second time.
     */
    private static boolean registered = false;

    private ModNetwork() {
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }

        registered = true;
        // Ids are handed out in registration order (0, 1, 2), so client and server must register
        // in this same order for the ids to match.
        int index = 0;
        CHANNEL.registerMessage(
                index++,
                SkipBossCinematicPacket.class,
                SkipBossCinematicPacket::encode,
                SkipBossCinematicPacket::decode,
                SkipBossCinematicPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(
                index++,
                BossSkippableStatePacket.class,
                BossSkippableStatePacket::encode,
                BossSkippableStatePacket::decode,
                BossSkippableStatePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(
                index++,
                StopClientCinematicPacket.class,
                StopClientCinematicPacket::encode,
                StopClientCinematicPacket::decode,
                StopClientCinematicPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static void sendToServer(Object packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToPlayer(ServerPlayer player, Object packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendToTracking(Entity entity, Object packet) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), packet);
    }

    /**
     * The TargetPoint is built from three coordinates read from origin, the radius, and the
     * dimension of the given level; players within that radius of the point receive the packet.
     */
    public static void sendToNear(ServerLevel level, Entity origin, double radius, Object packet) {
        CHANNEL.send(
                PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                        origin.m_20185_(),
                        origin.m_20186_(),
                        origin.m_20189_(),
                        radius,
                        level.m_46472_())),
                packet);
    }
}
