/*
 * Receives the server's key/value state over lgf:state and passes each value to the listeners of
 * its key. The payload type and the global receiver are registered in the static initializer, so
 * the first listen call also sets up the network side. The receiver looks listeners up on each
 * packet, so ones added later are still reached. A value arriving while its key has no listener is
 * dropped, not stored.
 */
package lgf.mods.core.net;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * L'état clé/valeur du serveur ({@code lgf:state}) : chaque valeur reçue va aux écouteurs de sa
 * clé, dans l'ordre d'inscription ; une valeur vide efface l'état.
 */
public final class ModState {

    public record Entry(String key, String value) implements CustomPacketPayload {
        public static final Type<Entry> TYPE = new Type<>(Identifier.fromNamespaceAndPath("lgf", "state"));
        public static final StreamCodec<FriendlyByteBuf, Entry> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeUtf(p.key).writeUtf(p.value), buf -> new Entry(buf.readUtf(), buf.readUtf()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * A concurrent map and copy-on-write lists let listen add entries while the receiver is
     * iterating them.
     */
    private static final Map<String, List<Consumer<String>>> LISTENERS = new ConcurrentHashMap<>();

    static {
        // Enregistré une seule fois, au premier chargement de la classe.
        PayloadTypeRegistry.clientboundPlay().register(Entry.TYPE, Entry.CODEC);
        // Keys without listeners fall back to an empty list and are ignored; e.g. ("afk",
        // "id1,id2") reaches only the listeners on afk.
        ClientPlayNetworking.registerGlobalReceiver(Entry.TYPE, (entry, context) ->
                LISTENERS.getOrDefault(entry.key(), List.of()).forEach(listener -> listener.accept(entry.value())));
    }

    private ModState() {
    }

    public static void listen(String key, Consumer<String> listener) {
        // Every listener added to a key is kept and called in the order added; adding the same one
        // twice calls it twice.
        LISTENERS.computeIfAbsent(key, ignored -> new CopyOnWriteArrayList<>()).add(listener);
    }
}
