// Stand-in for Minecraft 26.x (Blaze3D): a depth comparison.
package com.mojang.blaze3d.platform;

public enum CompareOp { GREATER_THAN_OR_EQUAL }
