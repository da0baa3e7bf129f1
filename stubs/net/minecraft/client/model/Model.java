// Stand-in for Minecraft 26.x: an entity model.
package net.minecraft.client.model;

public abstract class Model<S> {
}
