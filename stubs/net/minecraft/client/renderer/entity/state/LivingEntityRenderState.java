// Stand-in for Minecraft 26.x: a living entity as extracted for a frame.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
}
