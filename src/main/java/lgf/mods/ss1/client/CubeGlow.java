/*
 * Builds the additive glow pipeline and its render type once, then gives the cube effects helpers
 * that write its quads. A caller submits type() as custom geometry and, inside the callback, feeds
 * the helpers the same camera position, so every vertex ends up camera-relative. Discs lay rings
 * of quads around a centre, and ribbons lay camera-facing strips along a path; all geometry goes
 * through the one quad helper.
 */
package lgf.mods.ss1.client;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.BindGroupLayouts;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Additive glow geometry shared by the cube effects: camera-relative position-colour quads,
 * tested against the depth buffer without writing to it.
 */
public final class CubeGlow {

	/**
	 * Depth is tested but never written, so glow is still hidden by solid geometry yet never hides
	 * other glow. The additive blend brightens overlaps instead of covering them, and with culling
	 * off quads show from both sides.
	 */
	private static final RenderPipeline PIPELINE = RenderPipelines.register(RenderPipeline.builder(RenderPipelines.GLOBALS_SNIPPET)
		.withBindGroupLayout(BindGroupLayouts.MATRICES_PROJECTION)
		.withLocation(Identifier.fromNamespaceAndPath("lgf", "pipeline/cube_glow"))
		.withVertexShader("core/position_color")
		.withFragmentShader("core/position_color")
		.withColorTargetState(new ColorTargetState(BlendFunction.ADDITIVE))
		.withVertexBinding(0, DefaultVertexFormat.POSITION_COLOR)
		.withPrimitiveTopology(PrimitiveTopology.QUADS)
		.withDepthStencilState(new DepthStencilState(CompareOp.GREATER_THAN_OR_EQUAL, false))
		.withCull(false)
		.build());
	private static final RenderType TYPE = RenderType.create("lgf_cube_glow", RenderSetup.builder(PIPELINE).createRenderSetup());

	private CubeGlow() {}

	public static RenderType type() {
		return TYPE;
	}

	public static void vertex(VertexConsumer buf, PoseStack.Pose pose, Vec3 cam, Vec3 point, float alpha, float r, float g, float b) {
		// Subtracting the camera in double before the cast keeps float positions small, and so
		// precise, far from the world origin.
		buf.addVertex(pose, (float) (point.x - cam.x), (float) (point.y - cam.y), (float) (point.z - cam.z)).setColor(r, g, b, alpha);
	}

	/**
	 * The four points must go in order around the quad, as the QUADS topology reads them.
	 */
	public static void quad(VertexConsumer buf, PoseStack.Pose pose, Vec3 cam, Vec3 p1, float a1, Vec3 p2, float a2,
			Vec3 p3, float a3, Vec3 p4, float a4, float r, float g, float b) {
		vertex(buf, pose, cam, p1, a1, r, g, b);
		vertex(buf, pose, cam, p2, a2, r, g, b);
		vertex(buf, pose, cam, p3, a3, r, g, b);
		vertex(buf, pose, cam, p4, a4, r, g, b);
	}

	/** Rings between successive radii in the plane of {@code right} and {@code up}; a first radius of 0 fills the centre. */
	public static void disc(VertexConsumer buf, PoseStack.Pose pose, Vec3 cam, Vec3 centre, Vec3 right, Vec3 up,
			float[] radii, float[] alphas, float r, float g, float b, int sectors) {
		for (int s = 0; s < sectors; s++) {
			// Bounding angles of sector s; with 32 sectors each spans 2π/32, about 0.196 radians.
			float a0 = Mth.TWO_PI * s / sectors, a1 = Mth.TWO_PI * (s + 1) / sectors;
			Vec3 d0 = right.scale(Mth.cos(a0)).add(up.scale(Mth.sin(a0)));
			Vec3 d1 = right.scale(Mth.cos(a1)).add(up.scale(Mth.sin(a1)));
			// One quad per pair of successive radii, so radii and alphas must be the same length:
			// radii {0.8, 1.1, 1.4} with alphas {0, 0.6, 0} fade from 0 at both edges to 0.6 at
			// 1.1.
			for (int k = 0; k + 1 < radii.length; k++) {
				quad(buf, pose, cam, centre.add(d0.scale(radii[k])), alphas[k], centre.add(d0.scale(radii[k + 1])), alphas[k + 1],
					centre.add(d1.scale(radii[k + 1])), alphas[k + 1], centre.add(d1.scale(radii[k])), alphas[k], r, g, b);
			}
		}
	}

	/** A camera-facing strip along the points; each point's alpha is {@code alpha × energy}. */
	public static void ribbon(VertexConsumer buf, PoseStack.Pose pose, Vec3 cam, Vec3[] points, float[] energy,
			float width, float alpha, float r, float g, float b) {
		// One width for every point; the overload below takes a width per point.
		strip(buf, pose, cam, points, energy, width, null, alpha, r, g, b);
	}

	public static void ribbon(VertexConsumer buf, PoseStack.Pose pose, Vec3 cam, Vec3[] points, float[] energy,
			float[] widths, float alpha, float r, float g, float b) {
		strip(buf, pose, cam, points, energy, 0, widths, alpha, r, g, b);
	}

	private static void strip(VertexConsumer buf, PoseStack.Pose pose, Vec3 cam, Vec3[] points, float[] energy,
			float width, float[] widths, float alpha, float r, float g, float b) {
		int n = points.length;
		Vec3[] sides = new Vec3[n];
		for (int i = 0; i < n; i++) {
			// The tangent spans the neighbours, one-sided at the ends: with three points, point 0
			// uses p1 - p0, point 1 uses p2 - p0 and point 2 uses p2 - p1.
			Vec3 tangent = points[Math.min(i + 1, n - 1)].subtract(points[Math.max(i - 1, 0)]);
			// Crossing the tangent with the direction to the camera gives a side vector across the
			// path and facing the camera; half the width on each side makes the full width.
			sides[i] = tangent.cross(cam.subtract(points[i])).normalize().scale((widths == null ? width : widths[i]) / 2);
		}
		for (int i = 0; i + 1 < n; i++) {
			// Alpha at each end is alpha times energy: 0.8 with energy 0.5 gives 0.4.
			float e0 = alpha * energy[i], e1 = alpha * energy[i + 1];
			// n points make n - 1 quads, so a path of fewer than two points draws nothing.
			quad(buf, pose, cam, points[i].subtract(sides[i]), e0, points[i].add(sides[i]), e0,
				points[i + 1].add(sides[i + 1]), e1, points[i + 1].subtract(sides[i + 1]), e1, r, g, b);
		}
	}
}
