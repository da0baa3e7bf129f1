// Stand-in for Minecraft 26.x: a sprite placed in an atlas (each sprite spans the whole atlas here).
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(SpriteContents contents) {
    public float getU0() {
        return 0F;
    }

    public float getU1() {
        return 1F;
    }

    public float getV0() {
        return 0F;
    }

    public float getV1() {
        return 1F;
    }
}
