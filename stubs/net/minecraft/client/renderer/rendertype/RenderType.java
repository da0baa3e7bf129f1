// Stand-in for Minecraft 26.x: a named render type around a render setup.
package net.minecraft.client.renderer.rendertype;

public final class RenderType {
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType create(String name, RenderSetup setup) {
        return new RenderType(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
