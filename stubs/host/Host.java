// Stand-in for Fabric Loader and the game: starts the client, loads the mods' client entrypoints
// from fabric.mod.json, and plays host events (the server, the level, the player's input),
// keeping track of what the mods did since the last event.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.scores.PlayerTeam;

public final class Host {
    /** The channel of the server's key/value state. */
    public static final Identifier STATE = Identifier.fromNamespaceAndPath("lgf", "state");

    public final Minecraft minecraft;
    public final List<ClientModInitializer> entrypoints = new ArrayList<>();
    private int nextEntityId = 100;
    private int nextContainerId = 1;
    private int soundsSeen, particlesSeen, packetsSeen;

    private Host() {
        minecraft = new Minecraft();
    }

    /** Starts the client and runs the client entrypoints of every fabric.mod.json on the classpath. */
    public static Host start() {
        Host host = new Host();
        try {
            for (URL url : Collections.list(Host.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                        // An object entry's adapter is ignored, and a Class::member reference
                        // makes Class.forName fail, where Fabric Loader's default adapter resolves
                        // it.
                        String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                        ClientModInitializer initializer = (ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance();
                        host.entrypoints.add(initializer);
                        initializer.onInitializeClient();
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not start the mods", e);
        }
        return host;
    }

    /** The player joins; the server announces every channel the mods send on. */
    public void join() {
        ClientPacketListener connection = new ClientPacketListener();
        minecraft.joinWorld(connection);
        // Every serverbound channel registered on this client counts as announced, where a real
        // server announces only the channels it handles.
        ClientPlayNetworking.announce(PayloadTypeRegistry.serverboundPlay().channels());
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, ClientPlayNetworking::send, minecraft);
    }

    /** The server sends a state value; an empty value clears it. */
    public void state(String key, String value) {
        FriendlyByteBuf data = new FriendlyByteBuf().writeUtf(key).writeUtf(value);
        if (!ClientPlayNetworking.deliver(STATE, data)) throw new IllegalStateException("Nothing receives " + STATE);
    }

    public RemotePlayer player(UUID uuid, double x, double y, double z) {
        RemotePlayer player = minecraft.level.getPlayerByUUID(uuid) instanceof RemotePlayer known ? known
                : new RemotePlayer(nextEntityId++, uuid);
        player.setPos(x, y, z);
        minecraft.level.addEntity(player);
        return player;
    }

    public Mob mob(int id, String team, double x, double y, double z) {
        Mob mob = new Mob(id);
        mob.setTeam(new PlayerTeam(team));
        mob.setPos(x, y, z);
        minecraft.level.addEntity(mob);
        return mob;
    }

    public void block(int x, int y, int z, String id) {
        minecraft.level.setServerVerifiedBlockState(new BlockPos(x, y, z), Blocks.byId(Identifier.parse(id)).defaultBlockState(), 3);
    }

    public void pack(Path folder) {
        minecraft.getResourceManager().addPack(folder);
        minecraft.reloadResourcePacks();
    }

    public void camera(boolean firstPerson) {
        minecraft.options.setCameraType(firstPerson ? CameraType.FIRST_PERSON : CameraType.THIRD_PERSON_BACK);
    }

    /**
     * Ticks happen only when asked for here, not on the game's 20-per-second clock.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) minecraft.tick();
    }

    public void waitMillis(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public Frame frame() {
        return Frame.render(minecraft, -1, -1);
    }

    /** Opens a container screen: chest, shulker or inventory. */
    public Screen open(String kind) {
        AbstractContainerMenu menu = new AbstractContainerMenu(nextContainerId++);
        var inventory = minecraft.player.getInventory();
        Screen screen = switch (kind) {
            case "chest" -> new ContainerScreen(menu, inventory, Component.literal("Chest"));
            case "shulker" -> new ShulkerBoxScreen(menu, inventory, Component.literal("Shulker Box"));
            case "inventory" -> new InventoryScreen(menu, inventory, Component.literal("Crafting"));
            default -> throw new IllegalArgumentException("Unknown screen " + kind);
        };
        minecraft.setScreen(screen);
        return screen;
    }

    public boolean click(int x, int y, int button) {
        return minecraft.screen != null
                && minecraft.screen.mouseClicked(new MouseButtonEvent(x, y, new MouseButtonInfo(button, 0)), false);
    }

    /** What the mods did since the last call: sounds, particles and packets. */
    public List<String> news() {
        List<String> lines = new ArrayList<>();
        var sounds = minecraft.getSoundManager().played;
        sounds.subList(soundsSeen, sounds.size()).forEach(sound -> lines.add("sound " + sound));
        soundsSeen = sounds.size();
        if (minecraft.level != null) {
            var particles = minecraft.level.particles;
            particles.subList(Math.min(particlesSeen, particles.size()), particles.size()).forEach(p -> lines.add("particle " + p));
            particlesSeen = particles.size();
        }
        if (minecraft.getConnection() != null) {
            var sent = minecraft.getConnection().sent;
            sent.subList(packetsSeen, sent.size()).forEach(packet -> lines.add("packet " + packet));
            packetsSeen = sent.size();
        }
        return lines;
    }

    public Entity entity(int id) {
        return minecraft.level.getEntity(id);
    }
}
