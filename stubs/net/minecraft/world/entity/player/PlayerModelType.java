// Stand-in for Minecraft 26.x: a player model's arms.
package net.minecraft.world.entity.player;

public enum PlayerModelType { WIDE }
