/*
 * Holds one glint render type, built once by MythicGlint under cube_deformed_glint with 0.5, and
 * hands out that same instance.
 */
package lgf.mods.ss1.client;

import net.minecraft.client.renderer.rendertype.RenderType;

/** The Cube_Deformed glint layer. */
public final class CubeDeformedGlint {

    private static final RenderType TYPE = MythicGlint.glint("cube_deformed_glint", 0.5F);

    private CubeDeformedGlint() {}

    public static RenderType type() {
        return TYPE;
    }
}
