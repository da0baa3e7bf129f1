// Stand-in for Minecraft 26.x: the client. The host creates it, joins a server, ticks it and
// asks for frames; the level renders no terrain, only what the mods submit.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.resources.AtlasManager;
import net.minecraft.client.resources.language.ClientLanguage;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.locale.Language;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer;
    public final LevelRenderer levelRenderer;
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    public int missTime;
    /**
     * The GUI window is a fixed 427 by 240, not sized from a real display.
     */
    private final Window window = new Window(427, 240);
    private final SoundManager soundManager = new SoundManager();
    private final ReloadableResourceManager resourceManager = new ReloadableResourceManager();
    private final AtlasManager atlasManager = new AtlasManager(resourceManager);

    public Minecraft() {
        RenderTarget main = new RenderTarget(854, 480);
        gameRenderer = new GameRenderer(main);
        levelRenderer = new LevelRenderer(new RenderTarget(854, 480));
        instance = this;
        reloadResourcePacks();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Reads the resources again: translations and sounds. */
    public void reloadResourcePacks() {
        Language.inject(ClientLanguage.loadFrom(resourceManager, List.of("en_us", options.languageCode)));
        soundManager.reload(resourceManager);
    }

    /** Joins a world as a new local player. */
    public void joinWorld(ClientPacketListener connection) {
        level = new ClientLevel();
        gameMode = new MultiPlayerGameMode();
        player = new LocalPlayer(1, UUID.nameUUIDFromBytes("Player".getBytes()), connection);
        level.addEntity(player);
    }

    /**
     * Only the miss timer, the level and the end-of-tick event run here; the game's tick also
     * handles input, screens and much more.
     */
    public void tick() {
        if (missTime > 0) missTime--;
        if (level != null) level.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void setScreen(Screen next) {
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    /**
     * Always the local player here; the game returns its own camera entity, which can differ while
     * spectating.
     */
    public Entity getCameraEntity() {
        return player;
    }

    public DeltaTracker getDeltaTracker() {
        return DeltaTracker.ZERO;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ReloadableResourceManager getResourceManager() {
        return resourceManager;
    }

    public AtlasManager getAtlasManager() {
        return atlasManager;
    }

    public Window getWindow() {
        return window;
    }

    /**
     * Always false here, where the game reads the keyboard.
     */
    public boolean hasShiftDown() {
        return false;
    }
}
