// Stand-in for Minecraft 26.x: the client's resources, from the classpath (the game and the mods)
// under the resource pack folders the host loads, the last loaded on top.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.resources.Identifier;

public class ReloadableResourceManager implements ResourceManager {
    private final List<Path> packs = new ArrayList<>();

    public void addPack(Path folder) {
        packs.add(folder);
    }

    @Override
    public Optional<Resource> getResource(Identifier id) {
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        for (Path pack : packs.reversed()) {
            Path file = pack.resolve(path);
            if (Files.isRegularFile(file)) return Optional.of(new Resource("file/" + pack.getFileName(), () -> Files.newInputStream(file)));
        }
        URL url = getClass().getClassLoader().getResource(path);
        return url == null ? Optional.empty() : Optional.of(new Resource("vanilla", url::openStream));
    }

    @Override
    public Set<String> getNamespaces() {
        Set<String> namespaces = new TreeSet<>();
        try {
            Enumeration<URL> roots = getClass().getClassLoader().getResources("assets");
            for (URL root : Collections.list(roots)) {
                // Only folder roots are listed, so namespaces inside jars are not found here,
                // whereas the game lists the namespaces of every loaded pack.
                if (root.getProtocol().equals("file")) list(new File(root.toURI()).toPath(), namespaces);
            }
            for (Path pack : packs) list(pack.resolve("assets"), namespaces);
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return namespaces;
    }

    private static void list(Path assets, Set<String> into) throws IOException {
        if (!Files.isDirectory(assets)) return;
        try (var entries = Files.list(assets)) {
            entries.filter(Files::isDirectory).forEach(dir -> into.add(dir.getFileName().toString()));
        }
    }
}
