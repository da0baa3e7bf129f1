// Stand-in for Minecraft 26.x: a texture matrix applied by a render type (the glint's scroll).
package net.minecraft.client.renderer.rendertype;

import java.util.function.Supplier;

import org.joml.Matrix4f;

public record TextureTransform(String name, Supplier<Matrix4f> matrix) {
}
