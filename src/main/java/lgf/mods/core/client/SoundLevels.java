/*
 * Scales a sound's gain so that files measured louder than a ceiling play no louder than that
 * ceiling. It uses a table read from the lgf:sound_levels.json resource and an on/off switch saved
 * in lgf-core.properties. load replaces the whole table in one volatile write, and apply reads
 * that reference once per call, so one call never mixes two tables. apply first multiplies by the
 * per-sound-event adjust factor, then compares the file's measured level plus the volume slider's
 * decibel share against the ceiling. The switch is read from disk when the class loads, changed
 * through option's callback, and written back with the file's other keys kept.
 */
package lgf.mods.core.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.SoundSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Egalisation des niveaux sonores depuis sound_levels.json. */
public final class SoundLevels {

    private static final Logger LOGGER = LoggerFactory.getLogger("lgf-core");
    private static final Identifier TABLE = Identifier.fromNamespaceAndPath("lgf", "sound_levels.json");
    private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("lgf-core.properties");
    private static final String ENABLED_KEY = "sound-levels";

    /**
     * loudness is keyed by sound file location and adjust by sound event identifier; ceiling is
     * compared in the same unit as the loudness values.
     */
    private record Table(Map<Identifier, Float> loudness,
                         float ceiling,
                         float floor,
                         Map<Identifier, Float> adjust) {
        /**
         * With no loudness entries, apply returns before the ceiling test, and a floor of 1 would
         * leave any gain uncut anyway.
         */
        static final Table EMPTY = new Table(Map.of(), 0F, 1F, Map.of());
    }

    private static volatile Table table = Table.EMPTY;
    /**
     * Read once when the class loads, before any sound or option screen uses it.
     */
    private static volatile boolean enabled = readEnabled();

    private SoundLevels() {}

    /** Gain final, bride et retouche appliquees. */
    public static float apply(SoundInstance instance, float volume, float gain) {
        // Disabled, silent or zero-volume sounds pass through unchanged, which also keeps log10
        // away from zero or negative volume.
        if (!enabled || gain <= 0F || volume <= 0F) return gain;
        // One snapshot, so adjust and loudness come from the same table even if load runs
        // meanwhile.
        Table current = table;

        // La retouche vise le programme (identifier), pas le fichier (location).
        Float adjust = current.adjust().get(instance.getIdentifier());
        if (adjust != null) gain *= adjust;

        Sound sound = instance.getSound();
        Float file = sound == null ? null : current.loudness().get(sound.getLocation());
        if (file == null) return gain; // sans mesure, le son garde ses reglages d'origine

        // Niveau joue = mesure du fichier + part proportionnelle du curseur de volume.
        float played = file + 20F * (float) Math.log10(Math.min(1F, volume));
        // Example: file -10 and volume 0.5 give played -10 + 20*log10(0.5) ≈ -16.02; with ceiling
        // -18 the factor is 10^(-1.98/20) ≈ 0.80 unless floor is higher. Volume above 1 is capped,
        // so it never raises played.
        if (played <= current.ceiling()) return gain;
        return gain * Math.max(current.floor(), (float) Math.pow(10D, (current.ceiling() - played) / 20D));
    }

    /** Lit la table depuis les ressources ; illisible ou absente, elle reste vide. */
    public static void load(ResourceManager resources) {
        Table read = Table.EMPTY;
        // A missing resource leaves the empty table and logs no warning.
        Resource resource = resources.getResource(TABLE).orElse(null);
        if (resource != null) {
            try (Reader reader = resource.openAsReader()) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                // floor, ceiling and loudness are required: a missing one yields null, the
                // resulting exception lands in the catch, and the whole table stays empty.
                // Clamping floor to 0..1 means it can only reduce gain.
                float floor = Math.clamp(root.get("floor").getAsFloat(), 0F, 1F);
                read = new Table(
                        readMap(root.getAsJsonObject("loudness")),
                        root.get("ceiling").getAsFloat(),
                        floor,
                        root.has("adjust") ? readMap(root.getAsJsonObject("adjust")) : Map.of());
            } catch (IOException | RuntimeException e) {
                LOGGER.warn("[lgf-core] sound_levels illisible ({}), egalisation sans effet", resource.sourcePackId(), e);
            }
        }
        // Assigned even after a failure, so a bad reload drops the previous table instead of
        // keeping it.
        table = read;
        LOGGER.info("[lgf-core] egalisation des sons : {} fichiers, plafond {} LUFS, plancher {}, {} retouches, {}",
                read.loudness().size(), read.ceiling(), read.floor(), read.adjust().size(),
                enabled ? "active" : "coupee");
    }

    private static Map<Identifier, Float> readMap(JsonObject object) {
        Map<Identifier, Float> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            // Keys that are not valid identifiers are skipped with a warning, but a non-numeric
            // value throws and fails the whole load. Two keys that parse to the same identifier
            // collapse, and the later one in iteration order wins.
            Identifier id = Identifier.tryParse(entry.getKey());
            if (id == null) {
                LOGGER.warn("[lgf-core] sound_levels : entree ignoree « {} »", entry.getKey());
                continue;
            }
            map.put(id, entry.getValue().getAsFloat());
        }
        // Immutable copy, so the published table cannot change after load.
        return Map.copyOf(map);
    }

    /** L'interrupteur des options, son choix survit au redemarrage. */
    public static OptionInstance<Boolean> option() {
        // Starts from the current flag; each toggle goes through setEnabled.
        return OptionInstance.createBoolean(
                "lgf.options.sound_levels",
                OptionInstance.cachedConstantTooltip(Component.translatable("lgf.options.sound_levels.tooltip")),
                enabled,
                SoundLevels::setEnabled);
    }

    private static void setEnabled(boolean value) {
        // An unchanged value skips both the file write and the volume refresh.
        if (enabled == value) return;
        enabled = value;
        writeEnabled(value);
        // Reapplique le volume aux sons en cours.
        Minecraft.getInstance().getSoundManager().refreshCategoryVolume(SoundSource.MASTER);
    }

    private static boolean readEnabled() {
        Properties properties = new Properties();
        if (Files.exists(CONFIG)) {
            try (Reader reader = Files.newBufferedReader(CONFIG)) {
                properties.load(reader);
            } catch (IOException e) {
                LOGGER.warn("[lgf-core] {} illisible, egalisation active par defaut", CONFIG, e);
            }
        }
        // An absent file, an unreadable file or a missing key all mean enabled; only the text
        // false, in any case and with surrounding spaces, turns it off.
        return !"false".equalsIgnoreCase(properties.getProperty(ENABLED_KEY, "true").trim());
    }

    private static void writeEnabled(boolean value) {
        // On relit avant d'ecrire pour garder les autres reglages du fichier.
        Properties properties = new Properties();
        try {
            // A read failure here also skips the write, so the file is never overwritten with only
            // this key.
            if (Files.exists(CONFIG)) {
                try (Reader reader = Files.newBufferedReader(CONFIG)) {
                    properties.load(reader);
                }
            }
            properties.setProperty(ENABLED_KEY, Boolean.toString(value));
            Files.createDirectories(CONFIG.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG)) {
                properties.store(writer, "LGF (mod-core)");
            }
        } catch (IOException e) {
            // The in-memory flag has already changed, so the choice still holds for this session.
            LOGGER.warn("[lgf-core] {} non ecrit, le choix ne survivra pas au redemarrage", CONFIG, e);
        }
    }
}
