// Stand-in for Minecraft 26.x (Blaze3D): a set of shader bindings.
package com.mojang.blaze3d.pipeline;

public record BindGroupLayout(String name) {
}
