package lgf.mods.core.client;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import lgf.mods.core.net.ModState;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** Les joueurs absents (état {@value #KEY}) : un « AFK » gris suit leur nom dans la liste des joueurs. */
public final class AfkMarks {

    public static final String KEY = "afk";

    private static volatile Set<UUID> afk = Set.of();

    private AfkMarks() {
    }

    public static void init() {
        ModState.listen(KEY, value -> afk = uuids(value));
    }

    public static Component mark(UUID player, Component name) {
        if (!afk.contains(player)) return name;
        return Component.empty().append(name).append(Component.literal(" AFK").withStyle(ChatFormatting.GRAY));
    }

    /** Les UUID d'une liste séparée par des virgules ; les entrées illisibles sont ignorées. */
    public static Set<UUID> uuids(String value) {
        Set<UUID> ids = new HashSet<>();
        for (String part : value.split(",")) {
            try {
                ids.add(UUID.fromString(part.trim()));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return ids;
    }
}
