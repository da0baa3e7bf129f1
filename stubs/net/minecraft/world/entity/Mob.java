// Stand-in for Minecraft 26.x: a mob placed by the host.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.resources.Identifier;

public class Mob extends LivingEntity {
    public static final EntityType<Mob> TYPE = new EntityType<>(Identifier.withDefaultNamespace("zombie"));

    public Mob(int id) {
        super(TYPE, id, UUID.randomUUID(), 0.6F, 1.95F);
    }
}
