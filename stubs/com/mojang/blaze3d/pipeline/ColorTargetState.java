// Stand-in for Minecraft 26.x (Blaze3D): how a pipeline writes colour.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.GpuFormat;

import java.util.Optional;

public record ColorTargetState(Optional<BlendFunction> blend, GpuFormat format, int writeMask) {
    public static final int WRITE_NONE = 0;

    public ColorTargetState(BlendFunction blend) {
        this(Optional.of(blend), GpuFormat.RGBA8_UNORM, 0xF);
    }
}
