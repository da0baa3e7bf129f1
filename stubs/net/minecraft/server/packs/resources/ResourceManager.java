// Stand-in for Minecraft 26.x: the loaded resources.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;

public interface ResourceManager {
    Optional<Resource> getResource(Identifier id);

    Set<String> getNamespaces();
}
