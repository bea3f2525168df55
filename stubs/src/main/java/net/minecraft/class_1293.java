// Stand-in of Minecraft for running this mod: StatusEffectInstance, an effect for a number of ticks.
package net.minecraft;

public final class class_1293 {
    private final class_6880<class_1291> effect;
    private int duration;

    /**
     * The amplifier is dropped here, unlike Minecraft, which keeps it.
     */
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
    }

    public class_6880<class_1291> effect() {
        return effect;
    }

    public int duration() {
        return duration;
    }

    /** Counts one tick down; false once the effect has run out. */
    boolean tick() {
        return --duration > 0;
    }
}
