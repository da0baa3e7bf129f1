// Stand-in for Minecraft 26.x (Blaze3D): a colour target format.
package com.mojang.blaze3d;

public enum GpuFormat { RGBA8_UNORM }
