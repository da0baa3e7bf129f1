// Stand-in for Fabric API: client play networking. Sent payloads go through their registered
// codec onto the connection; the host delivers server payloads to the global receivers.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    private static final Set<Identifier> ANNOUNCED = new HashSet<>();

    private ClientPlayNetworking() {}

    public static synchronized <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                                           PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        // Returns false when there is no connection, where Fabric API throws
        // IllegalStateException.
        return Minecraft.getInstance().getConnection() != null && ANNOUNCED.contains(type.id());
    }

    public static void send(CustomPacketPayload payload) {
        StreamCodec<? super FriendlyByteBuf, CustomPacketPayload> codec = PayloadTypeRegistry.serverboundPlay().codec(payload.type().id());
        if (codec == null) throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered");
        codec.encode(new FriendlyByteBuf(), payload);
        // With no connection this fails with NullPointerException, where Fabric API throws
        // IllegalStateException.
        Minecraft.getInstance().getConnection().send(new ServerboundCustomPayloadPacket(payload));
    }

    /** Host side: the channels the server announced on join. */
    public static synchronized void announce(Set<Identifier> channels) {
        ANNOUNCED.clear();
        ANNOUNCED.addAll(channels);
    }

    /** Host side: a payload from the server, decoded and handed to its receiver; false when none listens. */
    @SuppressWarnings("unchecked")
    public static boolean deliver(Identifier channel, FriendlyByteBuf data) {
        StreamCodec<? super FriendlyByteBuf, CustomPacketPayload> codec = PayloadTypeRegistry.clientboundPlay().codec(channel);
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(channel);
        if (codec == null || handler == null) return false;
        Minecraft client = Minecraft.getInstance();
        handler.receive(codec.decode(data.flip()), () -> client);
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        Minecraft client();
    }
}
