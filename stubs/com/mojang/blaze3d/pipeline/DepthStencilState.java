// Stand-in for Minecraft 26.x (Blaze3D): a pipeline's depth test and write.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.CompareOp;

public record DepthStencilState(CompareOp depthTest, boolean writeDepth) {
}
