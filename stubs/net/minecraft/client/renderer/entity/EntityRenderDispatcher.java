// Stand-in for Minecraft 26.x: the entity render dispatcher, target of a mixin.
package net.minecraft.client.renderer.entity;

public class EntityRenderDispatcher {
}
