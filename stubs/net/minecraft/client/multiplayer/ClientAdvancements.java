// Stand-in for Minecraft 26.x: the advancements the server sent to the client.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class ClientAdvancements {
    private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();

    public AdvancementHolder get(Identifier id) {
        return advancements.get(id);
    }
}
