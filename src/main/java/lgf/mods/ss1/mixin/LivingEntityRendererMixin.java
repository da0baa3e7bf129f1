package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import lgf.mods.ss1.client.CubeDeformedGlint;
import lgf.mods.ss1.client.CubeDeformedLook;
import lgf.mods.ss1.client.CubeDeformedTagged;
import lgf.mods.ss1.client.FamiliarAnimations;
import lgf.mods.ss1.client.FamiliarTagged;
import lgf.mods.ss1.client.MountTagged;
import lgf.mods.ss1.client.MythicGlint;
import lgf.mods.ss1.client.SceneTagged;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.scores.Team;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tags each living render state during extraction. The submit wrappers below read those tags
 * rather than the entity.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {
    @Unique
    private static final Logger LGF_SS1$LOGGER = LogUtils.getLogger();

    /**
     * Nothing here removes a UUID, so each mythic entity is logged at most once while the client
     * runs.
     */
    @Unique
    private static final Set<UUID> LGF_SS1$SEEN = new HashSet<>();

    @Shadow
    public abstract Identifier getTextureLocation(LivingEntityRenderState state);

    /**
     * Runs at TAIL, after vanilla has filled the state. Every flag is written on each extraction,
     * false included, so nothing carries over from an earlier entity or frame.
     */
    @Inject(
            method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V",
            at = @At("TAIL")
    )
    private void lgfSs1$tagMythicMount(
            LivingEntity livingEntity,
            LivingEntityRenderState livingEntityRenderState,
            float entityYaw,
            CallbackInfo callbackInfo
    ) {
        // Marquage de l'état de rendu d'après l'équipe de l'entité
        Team team = livingEntity.getTeam();
        // Team names must match exactly. An entity has one team, so mythic and deformed never both
        // hold.
        boolean mythic = team != null && "ss1_mythic".equals(team.getName());

        ((MountTagged) livingEntityRenderState).lgfSs1$setMythicMount(mythic);

        boolean deformed = team != null && "ss1_cube_deformed".equals(team.getName());

        ((CubeDeformedTagged) livingEntityRenderState).lgfSs1$setCubeDeformed(deformed);

        // Only deformed entities query the flicker, so off always implies deformed.
        boolean off = deformed && CubeDeformedLook.flickeredOff(livingEntity.getId(), livingEntity.tickCount);

        ((CubeDeformedTagged) livingEntityRenderState).lgfSs1$setCubeFlickeredOff(off);

        ((FamiliarTagged) livingEntityRenderState).lgfSs1$setFamiliarPose(FamiliarAnimations.poseOf(livingEntity.getId(), entityYaw));

        lgfSs1$tagScene(
                livingEntity,
                livingEntityRenderState,
                team,
                entityYaw
        );

        // Journalisé une seule fois par entité
        if (mythic && LGF_SS1$SEEN.add(livingEntity.getUUID())) {
            LGF_SS1$LOGGER.info(
                    "[lgf-ss1] Monture Mythique vue : {} {}",
                    livingEntity.getType().toShortString(),
                    livingEntity.getUUID()
            );
        }
    }

    @Unique
    private static void lgfSs1$tagScene(
            LivingEntity livingEntity,
            LivingEntityRenderState livingEntityRenderState,
            Team team,
            float entityYaw
    ) {
        SceneTagged.Animation animation = team == null ? null : SceneTagged.Animation.of(team.getName());
        // The age adds entityYaw to tickCount as received.
        float age = livingEntity.tickCount + entityYaw;

        // Temps écoulé depuis le début de l'animation de scène
        float started = SceneTagged.started(livingEntity.getId(), animation, age);

        ((SceneTagged) livingEntityRenderState).lgfSs1$setSceneAnimation(
                animation,
                animation == null ? Float.NaN : age - started
        );
    }

    /**
     * Cube déformé : rendu à part. Monture mythique : deux couches de glint par-dessus
     * le modèle.
     */
    @WrapOperation(
            method = "submit(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V",
            at = @At(
                    value = "INVOKE",
                    target = "submitModel(Lnet/minecraft/client/model/Model;Ljava/lang/Object;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/rendertype/RenderType;IIILnet/minecraft/client/renderer/texture/TextureAtlasSprite;ILnet/minecraft/client/renderer/feature/ModelFeatureRenderer$CrumblingOverlay;)V"
            )
    )
    private void lgfSs1$mythicMountGlint(
            SubmitNodeCollector collector,
            Model<Object> model,
            Object state,
            PoseStack poseStack,
            RenderType renderType,
            int lightCoords,
            int overlayCoords,
            int tintedColor,
            TextureAtlasSprite sprite,
            int argbColor,
            ModelFeatureRenderer.CrumblingOverlay crumblingOverlay,
            Operation<Void> original
    ) {
        // Deformed cubes are handled first and return, so neither the plain call nor the mythic
        // glint below runs for them.
        if (state instanceof CubeDeformedTagged deformed
                && deformed.lgfSs1$cubeDeformed()
                && state instanceof LivingEntityRenderState cube) {
            lgfSs1$submitDeformed(
                    collector,
                    model,
                    cube,
                    deformed.lgfSs1$cubeFlickeredOff(),
                    poseStack,
                    renderType,
                    lightCoords,
                    overlayCoords,
                    tintedColor,
                    sprite,
                    argbColor,
                    crumblingOverlay,
                    original
            );

            return;
        }

        // The vanilla model is drawn first. The glint layers then go over it with the same model,
        // pose and sprite.
        original.call(collector, model, state, poseStack, renderType, lightCoords, overlayCoords, tintedColor, sprite, argbColor, crumblingOverlay);

        if (!(state instanceof MountTagged mount) || !mount.lgfSs1$mythicMount()) return;

        // Stars are submitted before the sweep.
        collector.submitModel(model, state, poseStack, MythicGlint.mountStars(), lightCoords, overlayCoords, tintedColor, sprite, argbColor, crumblingOverlay);
        collector.submitModel(model, state, poseStack, MythicGlint.mountSweep(), lightCoords, overlayCoords, tintedColor, sprite, argbColor, crumblingOverlay);
    }

    /**
     * Cube déformé : peau normale, ou profondeur seule quand il vacille ; glint du cube
     * toujours ; outline propre quand le vanilla n'en dessine pas.
     */
    @Unique
    private void lgfSs1$submitDeformed(
            SubmitNodeCollector collector,
            Model<Object> model,
            LivingEntityRenderState state,
            boolean skinHidden,
            PoseStack poseStack,
            RenderType renderType,
            int light,
            int overlay,
            int tint,
            TextureAtlasSprite sprite,
            int argbColor,
            ModelFeatureRenderer.CrumblingOverlay crumbling,
            Operation<Void> original
    ) {
        // One texture feeds the depth-only type, the vanilla outline type and the cube outline
        // type.
        Identifier texture = getTextureLocation(state);

        // skinHidden is the flicker flag. When it is set, the skin pass writes depth only, with
        // argbColor 0, so that pass cannot draw an outline.
        if (!skinHidden) {
            original.call(
                    collector,
                    model,
                    state,
                    poseStack,
                    renderType,
                    light,
                    overlay,
                    tint,
                    sprite,
                    argbColor,
                    crumbling
            );
        } else {
            // Peau masquée : seule la profondeur est écrite
            original.call(
                    collector,
                    model,
                    state,
                    poseStack,
                    CubeDeformedLook.depthOnly(texture),
                    light,
                    overlay,
                    tint,
                    sprite,
                    0,
                    crumbling
            );

            // A non-zero argbColor means vanilla asked for an outline. It is submitted as its own
            // pass, without the crumbling overlay.
            if (argbColor != 0) {
                // Outline vanilla gardé à part
                original.call(
                        collector,
                        model,
                        state,
                        poseStack,
                        RenderTypes.outline(texture),
                        light,
                        overlay,
                        tint,
                        sprite,
                        argbColor,
                        null
                );
            }
        }

        // The cube glint is submitted whether or not the skin is hidden, with colour 0 and no
        // crumbling.
        collector.submitModel(
                model,
                state,
                poseStack,
                CubeDeformedGlint.type(),
                light,
                overlay,
                tint,
                sprite,
                0,
                null
        );

        // Sans outline vanilla, outline propre du cube
        if (argbColor == 0) {
            // OUTLINE_COLOR serves as both tint and outline colour. With the branch above, a
            // deformed cube gets vanilla's outline when argbColor is non-zero, and this one
            // otherwise.
            collector.submitModel(
                    model,
                    state,
                    poseStack,
                    CubeDeformedLook.outline(texture),
                    light,
                    overlay,
                    CubeDeformedLook.OUTLINE_COLOR,
                    sprite,
                    CubeDeformedLook.OUTLINE_COLOR,
                    null
            );
        }
    }

    /** Couches masquées pendant que le cube déformé vacille. */
    @WrapWithCondition(
            method = "submit(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/entity/layers/RenderLayer;submit(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;ILnet/minecraft/client/renderer/entity/state/EntityRenderState;FF)V"
            )
    )
    private boolean lgfSs1$hideFlickeredLayers(
            RenderLayer<?, ?> layer,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            int light,
            EntityRenderState state,
            float yRot,
            float xRot
    ) {
        // A layer is skipped only for a flickered-off cube. Untagged states and other entities
        // keep all their layers.
        return !(state instanceof CubeDeformedTagged deformed && deformed.lgfSs1$cubeFlickeredOff());
    }

    /** Flash blanc de la pose du familier. */
    @Inject(
            method = "getWhiteOverlayProgress(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;)F",
            at = @At("HEAD"),
            cancellable = true
    )
    private void lgfSs1$familiarFlash(LivingEntityRenderState state, CallbackInfoReturnable<Float> cir) {
        FamiliarAnimations.Pose pose = FamiliarTagged.poseOf(state);

        // Overrides only for a positive white value. Otherwise vanilla computes the overlay.
        if (pose != null && pose.white > 0.0F) {
            cir.setReturnValue(pose.white);
        }
    }

    /** Teinte de la pose du familier, -1 pour aucune. */
    @Inject(
            method = "getModelTint(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;)I",
            at = @At("HEAD"),
            cancellable = true
    )
    private void lgfSs1$familiarTint(LivingEntityRenderState state, CallbackInfoReturnable<Integer> cir) {
        FamiliarAnimations.Pose pose = FamiliarTagged.poseOf(state);

        // -1 means no tint, which leaves vanilla's getModelTint result in place.
        if (pose != null && pose.tint != -1) {
            cir.setReturnValue(pose.tint);
        }
    }
}
