// Stand-in for Minecraft 26.x: the living entity renderer (a mixin target; not run here).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M> {
    public abstract Identifier getTextureLocation(S state);
}
