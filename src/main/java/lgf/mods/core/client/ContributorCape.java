/*
 * Gives players listed in the server's contributors state the LGF cape in place of their own. init
 * subscribes to that state, and skin is then asked for every client player's skin, returning it
 * untouched for anyone not in the set.
 */
package lgf.mods.core.client;

import java.util.Set;
import java.util.UUID;

import lgf.mods.core.net.ModState;

import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

/** Les contributeurs (état {@value #KEY}) portent la cape LGF. */
public final class ContributorCape {

    public static final String KEY = "contributors";

    private static final ClientAsset.Texture CAPE =
            new ClientAsset.ResourceTexture(Identifier.fromNamespaceAndPath("lgf", "entity/cape/contributor"));

    /**
     * Starts empty, so no one wears the cape until the server sends the list; each update replaces
     * the whole set.
     */
    private static volatile Set<UUID> contributors = Set.of();

    private ContributorCape() {
    }

    public static void init() {
        ModState.listen(KEY, value -> contributors = AfkMarks.uuids(value));
    }

    public static PlayerSkin skin(UUID player, PlayerSkin skin) {
        if (!contributors.contains(player)) return skin;
        // Keeps body, elytra, model and secure flag, changing only the cape.
        return new PlayerSkin(skin.body(), CAPE, skin.elytra(), skin.model(), skin.secure());
    }
}
