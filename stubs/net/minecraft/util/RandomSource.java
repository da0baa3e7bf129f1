// Stand-in for Minecraft 26.x: a random source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    float nextFloat();

    static RandomSource create() {
        Random random = new Random();
        return random::nextFloat;
    }
}
