/*
 * Defines a one-integer serverbound payload and gives the client a way to check for it and send
 * it. init registers the type with its codec, which sending relies on to encode the payload.
 */
package lgf.mods.ss1.net;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Serverbound Cube Spell cast payload ({@code lgf:cube_spell}), carrying the spell slot. */
public final class CubeSpellNet {

    public record Cast(int slot) implements CustomPacketPayload {
        public static final Type<Cast> TYPE = new Type<>(Identifier.fromNamespaceAndPath("lgf", "cube_spell"));
        /**
         * The slot is written as a VarInt, so small non-negative slots take one byte, while
         * negative ones take five but still round-trip.
         */
        public static final StreamCodec<FriendlyByteBuf, Cast> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeVarInt(p.slot), buf -> new Cast(buf.readVarInt()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private CubeSpellNet() {
    }

    public static void init() {
        PayloadTypeRegistry.serverboundPlay().register(Cast.TYPE, Cast.CODEC);
    }

    /**
     * This is true only when the connected server has announced it accepts this payload type, so
     * callers can skip casting elsewhere.
     */
    public static boolean available() {
        return ClientPlayNetworking.canSend(Cast.TYPE);
    }

    /**
     * The slot is not range-checked here.
     */
    public static void send(int slot) {
        ClientPlayNetworking.send(new Cast(slot));
    }
}
