// Stand-in for Minecraft 26.x (Blaze3D): a depth comparison.
package com.mojang.blaze3d.platform;

public enum CompareOp { ALWAYS_PASS, LESS_THAN_OR_EQUAL, GREATER_THAN_OR_EQUAL, EQUAL }
