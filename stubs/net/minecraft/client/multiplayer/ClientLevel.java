// Stand-in for Minecraft 26.x: the client's level: the blocks and entities the host placed (air
// unless set), the particles added and the local sounds played.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ClientLevel implements BlockGetter {
    /** A particle added to the level. */
    public record Particle(ParticleOptions type, Vec3 pos, Vec3 velocity) {
        @Override
        public String toString() {
            return type + " at " + pos;
        }
    }

    public final List<Particle> particles = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private long gameTime;

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** A block change from the server. */
    public void setServerVerifiedBlockState(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos.immutable(), state);
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public List<Player> players() {
        return entities.values().stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    public Player getPlayerByUUID(UUID uuid) {
        return players().stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.values().stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.getBoundingBox().intersects(box) && filter.test(entity)).toList();
    }

    /**
     * Particles are only recorded in the list, never spawned or ticked as in the game.
     */
    public void addParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(type, new Vec3(x, y, z), new Vec3(dx, dy, dz)));
    }

    /**
     * distanceDelay is ignored and the sound plays at once; the game delays far-off sounds by
     * their distance when it is set.
     */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                               boolean distanceDelay) {
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound.location(), source, volume, pitch,
                SoundInstance.createUnseededRandom(), false, 0, SoundInstance.Attenuation.LINEAR, x, y, z, false));
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities.values())) entity.tick();
    }
}
