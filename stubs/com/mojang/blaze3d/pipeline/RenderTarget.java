// Stand-in for Minecraft 26.x (Blaze3D): a framebuffer; counts the depth copies it receives.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int width;
    public int height;
    public int depthCopies;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void copyDepthFrom(RenderTarget other) {
        depthCopies++;
    }
}
