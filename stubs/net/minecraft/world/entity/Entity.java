// Stand-in for Minecraft 26.x: an entity placed by the host.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;

public class Entity {
    private final int id;
    private final UUID uuid;
    private final EntityType<?> type;
    private final float width;
    private final float height;
    private Vec3 position = Vec3.ZERO;
    private Vec3 oldPosition = Vec3.ZERO;
    private PlayerTeam team;
    private boolean removed;
    private boolean placed;
    public int tickCount;

    public Entity(EntityType<?> type, int id, UUID uuid, float width, float height) {
        this.type = type;
        this.id = id;
        this.uuid = uuid;
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public PlayerTeam getTeam() {
        return team;
    }

    public void setTeam(PlayerTeam team) {
        this.team = team;
    }

    /** The first placement spawns the entity there (no previous position); a later one moves it. */
    public void setPos(double x, double y, double z) {
        oldPosition = placed ? position : new Vec3(x, y, z);
        position = new Vec3(x, y, z);
        placed = true;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, oldPosition.x, position.x), Mth.lerp(partialTick, oldPosition.y, position.y),
                Mth.lerp(partialTick, oldPosition.z, position.z));
    }

    public float getBbHeight() {
        return height;
    }

    public AABB getBoundingBox() {
        return new AABB(getX() - width / 2, getY(), getZ() - width / 2, getX() + width / 2, getY() + height, getZ() + width / 2);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    /**
     * Never true here, as nothing sets the flag; the game marks an entity removed when it leaves
     * the level.
     */
    public boolean isRemoved() {
        return removed;
    }

    /**
     * Here a tick only saves the previous position and counts up; the game also runs the entity's
     * base update, such as fire and air.
     */
    public void tick() {
        oldPosition = position;
        tickCount++;
    }
}
