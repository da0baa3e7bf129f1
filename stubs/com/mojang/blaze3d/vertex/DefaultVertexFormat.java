// Stand-in for Minecraft 26.x (Blaze3D): the game's vertex layouts.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR = new VertexFormat("position_color");
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat("position_tex_color");

    private DefaultVertexFormat() {}
}
