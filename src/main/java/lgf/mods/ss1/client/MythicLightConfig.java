/*
 * Reads the mythic-light switch from lgf-ss1.properties in the Fabric config directory. enabled()
 * returns true until init has run and replaced the value with the file's setting.
 */
package lgf.mods.ss1.client;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import lgf.mods.ss1.LGFSS1Client;

import net.fabricmc.loader.api.FabricLoader;

/** L'interrupteur mythic-light de config/lgf-ss1.properties : sans lui, pas de glint de monture mythique. */
public final class MythicLightConfig {

    private static boolean enabled = true;

    private MythicLightConfig() {}

    public static void init() {
        Path config = FabricLoader.getInstance().getConfigDir().resolve("lgf-ss1.properties");
        Properties properties = new Properties();
        if (Files.exists(config)) {
            try (Reader reader = Files.newBufferedReader(config)) {
                properties.load(reader);
            } catch (IOException e) {
                LGFSS1Client.LOGGER.warn("[lgf-ss1] {} illisible, lumiere mythique active par defaut", config, e);
            }
        }
        // Only the text false, trimmed and in any case, turns the glint off; a missing file,
        // missing key, unreadable file or any other value leaves it on.
        enabled = !"false".equalsIgnoreCase(properties.getProperty("mythic-light", "true").trim());
    }

    public static boolean enabled() {
        return enabled;
    }
}
