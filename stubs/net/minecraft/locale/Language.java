// Stand-in for Minecraft 26.x: the selected language's translations, loaded with the resources.
package net.minecraft.locale;

import java.util.Map;

public class Language {
    /**
     * Starts with no entries here, unlike the game's, which starts with its built-in English ones.
     */
    private static volatile Language instance = new Language(Map.of());
    private final Map<String, String> entries;

    public Language(Map<String, String> entries) {
        this.entries = Map.copyOf(entries);
    }

    public static Language getInstance() {
        return instance;
    }

    public static void inject(Language language) {
        instance = language;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }
}
