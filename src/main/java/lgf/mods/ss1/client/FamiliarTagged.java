/*
 * Lets a living entity's render state carry a familiar pose; poseOf reads it from any state,
 * giving null when the state lacks this interface.
 */
package lgf.mods.ss1.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/** État de rendu portant la pose du familier. */
public interface FamiliarTagged {
    FamiliarAnimations.Pose lgfSs1$familiarPose();

    void lgfSs1$setFamiliarPose(FamiliarAnimations.Pose pose);

    static FamiliarAnimations.Pose poseOf(LivingEntityRenderState state) {
        return state instanceof FamiliarTagged tagged ? tagged.lgfSs1$familiarPose() : null;
    }
}
