// Stand-in of Minecraft for running this mod: the game's random source.
package net.minecraft;

import java.util.Random;

public final class GameRandom {
    private final Random random = new Random();

    /** Between min and max, both included. */
    public int method_39332(int min, int max) {
        // Gives min when min > max; Minecraft throws.
        return min >= max ? min : min + random.nextInt(max - min + 1);
    }

    public int method_43048(int bound) {
        return random.nextInt(bound);
    }

    public boolean method_43056() {
        return random.nextBoolean();
    }

    public float method_43057() {
        return random.nextFloat();
    }

    public double method_43058() {
        return random.nextDouble();
    }
}
