/*
 * Declares the serverbound sort request, which carries only the open container's id, and lets the
 * client send it. init registers its codec for the serverbound play phase. available asks Fabric
 * whether the connected server has declared it can receive this payload, so callers can skip send
 * when the server would not understand the request.
 */
package lgf.mods.ss1.net;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Serverbound sort request payload ({@code lgf:sort}), carrying the open container's id. */
public final class SortNet {

    public record Sort(int containerId) implements CustomPacketPayload {
        public static final Type<Sort> TYPE = new Type<>(Identifier.fromNamespaceAndPath("lgf", "sort"));
        public static final StreamCodec<FriendlyByteBuf, Sort> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeVarInt(p.containerId), buf -> new Sort(buf.readVarInt()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private SortNet() {
    }

    public static void init() {
        PayloadTypeRegistry.serverboundPlay().register(Sort.TYPE, Sort.CODEC);
    }

    public static boolean available() {
        return ClientPlayNetworking.canSend(Sort.TYPE);
    }

    /**
     * Sends immediately with no check of its own; call available first when the server may lack
     * the receiver.
     */
    public static void send(int containerId) {
        ClientPlayNetworking.send(new Sort(containerId));
    }
}
