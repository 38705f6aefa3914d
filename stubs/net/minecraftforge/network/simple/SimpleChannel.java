// Stand-in for Forge 47's SimpleChannel: each message is encoded and decoded by its index. Every
// selected player's connection records it; only the local player's client runs the handler.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger("network");

    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                              Optional<NetworkDirection> direction) {
    }

    private final ResourceLocation name;
    private final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        messages.add(new Message<>(index, type, encoder, decoder, handler, direction));
    }

    /**
     * Casts the local player to its ServerPlayer and runs the handler at once; Forge writes the
     * message to the connection, and the server runs the handler on its network thread.
     */
    public void sendToServer(Object message) {
        ServerPlayer sender = (ServerPlayer) Minecraft.m_91087_().f_91074_;
        LOGGER.info("{} -> server from {}", message, sender.m_6302_());
        sender.sent.add(receive(message, NetworkDirection.PLAY_TO_SERVER, sender, true));
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        for (ServerPlayer player : target.players()) {
            LOGGER.info("{} -> client of {}", message, player.m_6302_());
            boolean local = FMLEnvironment.dist == Dist.CLIENT && Minecraft.m_91087_().f_91074_ == player;
            player.received.add(receive(message, target.direction(), null, local));
        }
    }

    /** Encodes the message, decodes it by its index and, if asked, runs the handler on it. */
    @SuppressWarnings("unchecked")
    private <M> M receive(M message, NetworkDirection direction, ServerPlayer sender, boolean handle) {
        Message<M> sending = (Message<M>) find(m -> m.type() == message.getClass());
        if (sending.direction().isPresent() && sending.direction().get() != direction) {
            throw new IllegalStateException(message + " may not go " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(sending.index());
        sending.encoder().accept(message, buf);
        int index = buf.m_130242_();
        Message<M> receiving = (Message<M>) find(m -> m.index() == index);
        M decoded = receiving.decoder().apply(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException(message + " left " + buf.readableBytes() + " bytes unread");
        }
        if (handle) {
            NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
            receiving.handler().accept(decoded, () -> context);
        }
        return decoded;
    }

    private Message<?> find(java.util.function.Predicate<Message<?>> test) {
        return messages.stream().filter(test).findFirst().orElseThrow(() -> new IllegalArgumentException("Unregistered message on " + name));
    }
}
