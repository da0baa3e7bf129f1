// Stand-in for Minecraft 26.x: the sound manager. Events are read from each namespace's
// sounds.json on reload (the first sound of each); playing records the instance, nothing is heard.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();
    public final List<SoundInstance> playing = new ArrayList<>();
    private Map<Identifier, Sound> sounds = Map.of();

    public void reload(ResourceManager resources) {
        Map<Identifier, Sound> read = new HashMap<>();
        for (String namespace : resources.getNamespaces()) {
            Resource resource = resources.getResource(Identifier.fromNamespaceAndPath(namespace, "sounds.json")).orElse(null);
            if (resource == null) continue;
            try (Reader reader = resource.openAsReader()) {
                for (Map.Entry<String, JsonElement> event : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    JsonElement first = event.getValue().getAsJsonObject().getAsJsonArray("sounds").get(0);
                    String name = first.isJsonObject() ? ((JsonObject) first).get("name").getAsString() : first.getAsString();
                    Identifier file = name.contains(":") ? Identifier.parse(name) : Identifier.fromNamespaceAndPath(namespace, name);
                    read.put(Identifier.fromNamespaceAndPath(namespace, event.getKey()), new Sound(file));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        sounds = read;
    }

    public Sound soundOf(Identifier event) {
        return sounds.get(event);
    }

    public void play(SoundInstance sound) {
        sound.resolve(this);
        played.add(sound);
        playing.add(sound);
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }

    /**
     * A sound stays active here until stop is called, whereas in the game it ends when playback
     * finishes.
     */
    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    /**
     * Does nothing here; the game applies the category's new volume to sounds playing in it.
     */
    public void refreshCategoryVolume(SoundSource source) {
    }

    /** Protected in the game; public as the mod's access widener leaves it. */
    public static class Preparations {
    }
}
