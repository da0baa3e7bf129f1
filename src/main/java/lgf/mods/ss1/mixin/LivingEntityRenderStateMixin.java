/*
 * Carries extra per-entity marks on each living entity's render state: a mythic mount flag, the
 * cube deformed and flickered-off flags, a scene animation with its age, and a familiar pose. Each
 * mark is a plain field with a setter and getter from the tagging interfaces, so whatever is set
 * is read back unchanged, except the mythic mount flag. The fields are @Unique so their names
 * cannot clash with fields from other mixins on the same class.
 */
package lgf.mods.ss1.mixin;

import lgf.mods.ss1.client.CubeDeformedTagged;
import lgf.mods.ss1.client.FamiliarAnimations;
import lgf.mods.ss1.client.FamiliarTagged;
import lgf.mods.ss1.client.MountTagged;
import lgf.mods.ss1.client.MythicLightConfig;
import lgf.mods.ss1.client.SceneTagged;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Les marques posées par LivingEntityRendererMixin sur l'état de rendu. */
@Mixin(LivingEntityRenderState.class)
public abstract class LivingEntityRenderStateMixin implements MountTagged, CubeDeformedTagged, SceneTagged, FamiliarTagged {
    @Unique
    private boolean lgfSs1$mythicMount;

    @Unique
    private boolean lgfSs1$cubeDeformed;

    @Unique
    private boolean lgfSs1$cubeFlickeredOff;

    @Unique
    private SceneTagged.Animation lgfSs1$sceneAnimation;

    @Unique
    private float lgfSs1$sceneAge;

    @Unique
    private FamiliarAnimations.Pose lgfSs1$familiarPose;

    @Override
    public void lgfSs1$setMythicMount(boolean mythic) {
        // The flag is true only while MythicLightConfig.enabled() holds when the setter runs; with
        // the config off, true is stored as false.
        this.lgfSs1$mythicMount = mythic && MythicLightConfig.enabled();
    }

    @Override
    public boolean lgfSs1$mythicMount() {
        return this.lgfSs1$mythicMount;
    }

    @Override
    public void lgfSs1$setCubeDeformed(boolean deformed) {
        this.lgfSs1$cubeDeformed = deformed;
    }

    @Override
    public boolean lgfSs1$cubeDeformed() {
        return this.lgfSs1$cubeDeformed;
    }

    @Override
    public void lgfSs1$setCubeFlickeredOff(boolean off) {
        this.lgfSs1$cubeFlickeredOff = off;
    }

    @Override
    public boolean lgfSs1$cubeFlickeredOff() {
        return this.lgfSs1$cubeFlickeredOff;
    }

    @Override
    public void lgfSs1$setSceneAnimation(SceneTagged.Animation animation, float age) {
        // The animation and its age are set together so the age always belongs to the animation
        // stored beside it.
        this.lgfSs1$sceneAnimation = animation;
        this.lgfSs1$sceneAge = age;
    }

    @Override
    public SceneTagged.Animation lgfSs1$sceneAnimation() {
        return this.lgfSs1$sceneAnimation;
    }

    @Override
    public float lgfSs1$sceneAge() {
        return this.lgfSs1$sceneAge;
    }

    @Override
    public FamiliarAnimations.Pose lgfSs1$familiarPose() {
        return this.lgfSs1$familiarPose;
    }

    @Override
    public void lgfSs1$setFamiliarPose(FamiliarAnimations.Pose pose) {
        // Null means no pose, which is what FamiliarAnimations.poseOf returns once a pose has
        // faded.
        this.lgfSs1$familiarPose = pose;
    }
}
