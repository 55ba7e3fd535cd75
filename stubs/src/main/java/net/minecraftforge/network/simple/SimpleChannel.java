// Stand-in for Forge 47's networking (Minecraft 1.20.1): messages go through bytes by their id, between the local
// client and its integrated server.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public final class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Integer> idByType = new HashMap<>();

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byId.containsKey(id)) throw new IllegalArgumentException("Message id " + id + " is taken");
        byId.put(id, new Message<>(encoder, decoder, handler));
        idByType.put(type, id);
    }

    public <M> void sendToServer(M message) {
        Minecraft minecraft = Minecraft.m_91087_();
        FriendlyByteBuf buf = encode(message);
        // Handled at once on the calling thread with no network in between, while Forge sends the
        // packet to the server.
        receive(buf, new NetworkEvent.Context(minecraft.localServerPlayer()));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        FriendlyByteBuf buf = encode(message);
        Minecraft minecraft = Minecraft.m_91087_();
        // Only a target that is the local player receives anything, and messages for other players
        // are dropped, unlike in Forge.
        if (minecraft.f_91074_ != null && minecraft.f_91074_.m_20148_().equals(target.player().m_20148_()))
            receive(buf, new NetworkEvent.Context(null));
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        Integer id = idByType.get(message.getClass());
        if (id == null) throw new IllegalArgumentException("Unregistered message " + message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeInt(id);
        ((Message<M>) byId.get(id)).encoder.accept(message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buf, NetworkEvent.Context context) {
        Message<M> type = (Message<M>) byId.get(buf.readInt());
        type.handler.accept(type.decoder.apply(buf), () -> context);
    }
}
