// Stand-in for Minecraft 26.x: loads the translations of the chosen language over en_us.
package net.minecraft.client.resources.language;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class ClientLanguage extends Language {
    private ClientLanguage(Map<String, String> entries) {
        super(entries);
    }

    public static ClientLanguage loadFrom(ResourceManager resources, List<String> languages) {
        Map<String, String> entries = new HashMap<>();
        for (String language : languages) {
            for (String namespace : resources.getNamespaces()) {
                // Reads one file per namespace, where Minecraft layers that file from every pack.
                Resource resource = resources.getResource(Identifier.fromNamespaceAndPath(namespace, "lang/" + language + ".json")).orElse(null);
                if (resource == null) continue;
                try (Reader reader = resource.openAsReader()) {
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        entries.put(entry.getKey(), entry.getValue().getAsString());
                    }
                } catch (IOException e) {
                    // Throws here; Minecraft logs an unreadable file and skips it.
                    throw new IllegalStateException(e);
                }
            }
        }
        return new ClientLanguage(entries);
    }
}
