// Stand-in for Minecraft 26.x (Blaze3D): how vertices form primitives.
package com.mojang.blaze3d;

public enum PrimitiveTopology { QUADS }
