/*
 * Sends the server the player's key bindings once on joining, as a single lgf:keys payload holding
 * one string. init registers the serverbound payload type and the join listener, so it has to run
 * before connecting for anything to be sent.
 */
package lgf.mods.core.client;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Envoie au serveur ({@code lgf:keys}) les touches du joueur, {@code nom=touche} séparés par {@code ;}. */
public final class KeysReport {

    public record Keys(String keys) implements CustomPacketPayload {
        public static final Type<Keys> TYPE = new Type<>(Identifier.fromNamespaceAndPath("lgf", "keys"));
        /**
         * The whole list is one UTF string, so the server reads every binding from a single value.
         */
        public static final StreamCodec<FriendlyByteBuf, Keys> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeUtf(p.keys), buf -> new Keys(buf.readUtf()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private KeysReport() {
    }

    public static void init() {
        PayloadTypeRegistry.serverboundPlay().register(Keys.TYPE, Keys.CODEC);
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // Skips servers that cannot receive lgf:keys, so nothing is sent to them.
            if (!ClientPlayNetworking.canSend(Keys.TYPE)) return;
            // Each binding becomes its name and saved key, e.g.
            // key.jump=key.keyboard.space;key.sneak=key.keyboard.left.shift for two bindings.
            sender.sendPacket(new Keys(Arrays.stream(client.options.keyMappings)
                    .map(key -> key.getName() + "=" + key.saveString())
                    .collect(Collectors.joining(";"))));
        });
    }
}
