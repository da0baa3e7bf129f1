// Stand-in for Minecraft 26.x (Blaze3D): texture filtering.
package com.mojang.blaze3d.textures;

public enum FilterMode { LINEAR }
