// Stand-in for Minecraft 26.x: an entity as extracted for a frame.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
}
