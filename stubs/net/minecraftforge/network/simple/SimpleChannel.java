// Part of the Minecraft/Forge stand-in (stubs/): a channel of messages: a message sent to a player is encoded, decoded and handled by that player's client.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        // The index and direction play no part in sending here, and registering the same class
        // again replaces the earlier entry.
        messages.put(type, new Message<>(index, encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> registered = (Message<M>) messages.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("unregistered message " + message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        registered.encoder.accept(message, buf);
        // No bytes cross a network: the buffer is decoded and handled at once with a null sender,
        // or dropped if the player has no client.
        if (target.getPlayer().getClient() == null) return;
        M decoded = registered.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(null);
        registered.handler.accept(decoded, () -> context);
    }
}
