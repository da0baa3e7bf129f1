/*
 * Defines the clientbound Pose payload and routes each one received into FamiliarAnimations.start,
 * passing the entity id, white, tint and ticks in that order. init registers the codec for the
 * play phase and then the global receiver, and it has to run before such a packet arrives or the
 * client cannot decode it.
 */
package lgf.mods.ss1.net;

import lgf.mods.ss1.client.FamiliarAnimations;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Clientbound familiar pose payload ({@code lgf:familiar}): entity id, white flash, tint, ticks. */
public final class FamiliarNet {

    public record Pose(int entityId, float white, int tint, int ticks) implements CustomPacketPayload {
        public static final Type<Pose> TYPE = new Type<>(Identifier.fromNamespaceAndPath("lgf", "familiar"));
        /**
         * The writer and the reader must keep the same field order: varint id, float white, a full
         * four-byte tint, then varint ticks. The fixed-width int lets any tint value round-trip,
         * negatives included, while the varints stay short for small non-negative ids and tick
         * counts.
         */
        public static final StreamCodec<FriendlyByteBuf, Pose> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeVarInt(p.entityId).writeFloat(p.white).writeInt(p.tint).writeVarInt(p.ticks),
                buf -> new Pose(buf.readVarInt(), buf.readFloat(), buf.readInt(), buf.readVarInt()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private FamiliarNet() {
    }

    public static void init() {
        PayloadTypeRegistry.clientboundPlay().register(Pose.TYPE, Pose.CODEC);
        ClientPlayNetworking.registerGlobalReceiver(Pose.TYPE, (payload, context) ->
                FamiliarAnimations.start(payload.entityId, payload.white, payload.tint, payload.ticks));
    }
}
