// Stand-in for Forge 47's PacketDistributor: the server players a message goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(entity ->
            players(entity.m_9236_()).stream().filter(player -> player.tracking.contains(entity)).toList());
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(point ->
            players(MinecraftServer.getCurrent().getLevel(point.dim())).stream().filter(player -> {
                double dx = player.m_20185_() - point.x();
                double dy = player.m_20186_() - point.y();
                double dz = player.m_20189_() - point.z();
                return dx * dx + dy * dy + dz * dz < point.r2() * point.r2();
            }).toList());

    /**
     * This TargetPoint has no player to leave out; Forge's can name an excluded player, whom NEAR
     * then skips.
     */
    public record TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
    }

    public record PacketTarget(NetworkDirection direction, List<ServerPlayer> players) {
    }

    private final Function<T, List<ServerPlayer>> selector;

    private PacketDistributor(Function<T, List<ServerPlayer>> selector) {
        this.selector = selector;
    }

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(NetworkDirection.PLAY_TO_CLIENT, selector.apply(target.get()));
    }

    private static List<ServerPlayer> players(Level level) {
        if (!(level instanceof ServerLevel)) {
            return List.of();
        }
        return level.getEntities().stream()
                .filter(ServerPlayer.class::isInstance)
                .map(ServerPlayer.class::cast)
                .toList();
    }
}
