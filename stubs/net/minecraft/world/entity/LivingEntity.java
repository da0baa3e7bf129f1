// Stand-in for Minecraft 26.x: a living entity.
package net.minecraft.world.entity;

import java.util.UUID;

public class LivingEntity extends Entity {
    public LivingEntity(EntityType<?> type, int id, UUID uuid, float width, float height) {
        super(type, id, uuid, width, height);
    }
}
