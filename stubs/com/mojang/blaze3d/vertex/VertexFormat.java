// Stand-in for Minecraft 26.x (Blaze3D): a vertex layout.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
}
