// Stand-in for Minecraft 26.x (Blaze3D): where geometry is written.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(float red, float green, float blue, float alpha);

    VertexConsumer setUv(float u, float v);

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        org.joml.Vector3f at = pose.pose().transformPosition(x, y, z, new org.joml.Vector3f());
        return addVertex(at.x, at.y, at.z);
    }
}
