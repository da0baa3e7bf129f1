// Stand-in for Minecraft 26.x (Blaze3D): a texture sampler.
package com.mojang.blaze3d.textures;

public record GpuSampler(boolean clampToEdge, FilterMode filter) {
}
