/*
 * Drives sound level adjustment through a temporary game directory holding a properties file and a
 * pack with five sound events in namespace t. Each test writes a level table into the pack and
 * reloads it with SoundLevels.load. It then resolves a SimpleSoundInstance and asks
 * SoundLevels.apply for the gain. The on/off option is shared state: the first test turns it on,
 * and the second turns it off and reads the saved properties file.
 */
package lgf.mods.core.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Host;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SoundLevelsTest {

    /**
     * The expected gains fit this table: loud sits 6 dB over the ceiling, so 10^(-6/20) ≈ 0.5012;
     * huge would need 18 dB off (≈0.126) and is held at the 0.25 floor; soft is already under the
     * ceiling; tuned is scaled by its adjust factor.
     */
    private static final String TABLE = """
            {"ceiling": -20, "floor": 0.25, "loudness": {"t:loud": -14, "t:huge": -2, "t:soft": -30},
             "adjust": {"t:tuned": 0.5}}""";

    @TempDir
    static Path dir;
    static Host host;

    @BeforeAll
    static void start() throws IOException {
        Files.createDirectories(dir.resolve("config"));
        // An unrelated key is written first so the test can check that saving the option keeps it.
        Files.writeString(dir.resolve("config/lgf-core.properties"), "other=kept\n");
        Files.createDirectories(dir.resolve("pack/assets/t"));
        Files.createDirectories(dir.resolve("pack/assets/lgf"));
        // tuned reuses the soft sound file, so only its adjust entry sets it apart from soft.
        Files.writeString(dir.resolve("pack/assets/t/sounds.json"), """
                {"loud": {"sounds": ["loud"]}, "huge": {"sounds": ["huge"]}, "soft": {"sounds": ["soft"]},
                 "tuned": {"sounds": ["soft"]}, "plain": {"sounds": ["plain"]}}""");
        // The game directory must point at the temporary folder before Host.start so the config is
        // read from and saved there.
        System.setProperty("fabric.gameDir", dir.toString());
        host = Host.start();
        host.join();
        host.pack(dir.resolve("pack"));
    }

    private static void table(String json) throws IOException {
        Files.writeString(dir.resolve("pack/assets/lgf/sound_levels.json"), json);
        // Reloading after each write makes the new table take effect for the next gain call.
        SoundLevels.load(host.minecraft.getResourceManager());
    }

    private static float gain(String event, float volume) {
        SoundInstance instance = new SimpleSoundInstance(Identifier.fromNamespaceAndPath("t", event), SoundSource.MASTER, volume, 1F,
                SoundInstance.createUnseededRandom(), false, 0, SoundInstance.Attenuation.NONE, 0, 0, 0, true);
        // Resolving ties the instance to its event from the pack's sounds.json before the gain is
        // computed.
        instance.resolve(host.minecraft.getSoundManager());
        return SoundLevels.apply(instance, volume, volume);
    }

    @Test
    void loudSoundsAreLoweredToTheCeiling() throws IOException {
        SoundLevels.option().set(true);
        table(TABLE);

        assertEquals(0.5012F, gain("loud", 1F), 1E-4F);
        assertEquals(0.25F, gain("huge", 1F), 1E-6F);
        // At volume 0.5 the sound is already about 6 dB quieter (-14 - 6.02 ≈ -20), which reaches
        // the ceiling, so nothing more is taken off.
        assertEquals(0.5F, gain("loud", 0.5F), 1E-6F);
        assertEquals(1F, gain("soft", 1F));
        assertEquals(1F, gain("plain", 1F));
        assertEquals(0.5F, gain("tuned", 1F), 1E-6F);

        // After a malformed table, loud is back at full gain, so a failed load leaves no levels in
        // effect.
        table("{");
        assertEquals(1F, gain("loud", 1F));
    }

    @Test
    void switchOffIsSavedAndLeavesGainsAlone() throws IOException {
        table(TABLE);
        // Switching off after a table is loaded still leaves every gain untouched.
        SoundLevels.option().set(false);

        assertEquals(1F, gain("loud", 1F));
        Properties saved = new Properties();
        try (Reader reader = Files.newBufferedReader(dir.resolve("config/lgf-core.properties"))) {
            saved.load(reader);
        }
        // The option is saved as "sound-levels" next to the existing key.
        assertEquals("false", saved.getProperty("sound-levels"));
        assertEquals("kept", saved.getProperty("other"));
    }
}
