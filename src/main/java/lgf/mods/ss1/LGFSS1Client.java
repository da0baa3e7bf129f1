/*
 * Client entry point of the SS1 mod: Fabric calls onInitializeClient when the client starts. It
 * runs each client feature's init in the listed order, core features first and then the mod's own.
 * It logs one line once all of them have returned.
 */
package lgf.mods.ss1;

import lgf.mods.core.client.AfkMarks;
import lgf.mods.core.client.ContributorCape;
import lgf.mods.core.client.KeysReport;
import lgf.mods.core.client.VanishOverlay;
import lgf.mods.ss1.client.ContainerLockButton;
import lgf.mods.ss1.client.ContainerSortButton;
import lgf.mods.ss1.client.CubeAegis;
import lgf.mods.ss1.client.CubeArrows;
import lgf.mods.ss1.client.CubeComets;
import lgf.mods.ss1.client.CubeDeformedLook;
import lgf.mods.ss1.client.CubeFirstPerson;
import lgf.mods.ss1.client.CubeFlash;
import lgf.mods.ss1.client.CubeLegacyCombat;
import lgf.mods.ss1.client.CubeMusic;
import lgf.mods.ss1.client.CubeOrbs;
import lgf.mods.ss1.client.CubeRewind;
import lgf.mods.ss1.client.CubeShockwave;
import lgf.mods.ss1.client.CubeTether;
import lgf.mods.ss1.client.CubeTransit;
import lgf.mods.ss1.client.LockReticle;
import lgf.mods.ss1.client.LockView;
import lgf.mods.ss1.client.MythicLightConfig;
import lgf.mods.ss1.client.OreGlowAdminToggle;
import lgf.mods.ss1.client.Ranking;
import lgf.mods.ss1.client.Renown;
import lgf.mods.ss1.net.CubeSpellNet;
import lgf.mods.ss1.net.FamiliarNet;
import lgf.mods.ss1.net.SortNet;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LGFSS1Client implements ClientModInitializer {

    /**
     * Public logger under the lgf-ss1 name, reachable from other classes.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("lgf-ss1");

    @Override
    public void onInitializeClient() {
        KeysReport.init();
        VanishOverlay.init();
        ContributorCape.init();
        AfkMarks.init();
        FamiliarNet.init();
        MythicLightConfig.init();
        SortNet.init();
        ContainerSortButton.init();
        OreGlowAdminToggle.init();
        LockView.init();
        LockReticle.init();
        ContainerLockButton.init(); // le cadenas dans le titre du conteneur ouvert
        CubeFlash.init();
        CubeMusic.init();
        CubeTether.init();
        CubeTransit.init();
        CubeOrbs.init();
        CubeFirstPerson.init();
        CubeLegacyCombat.init();
        CubeSpellNet.init();
        CubeAegis.init();
        CubeShockwave.init();
        CubeComets.init();
        CubeDeformedLook.init();
        CubeArrows.init();
        CubeRewind.init();
        Ranking.init();
        Renown.init();
        LOGGER.info("LGF SS1 client initialized");
    }
}
