// Stand-in of Minecraft for running this mod: an entity's value of one attribute.
package net.minecraft;

public final class class_1324 {
    private double baseValue;

    class_1324(double baseValue) {
        this.baseValue = baseValue;
    }

    public void method_6192(double baseValue) {
        this.baseValue = baseValue;
    }

    /**
     * Modifiers are not applied here, unlike Minecraft.
     */
    public double getValue() {
        return baseValue;
    }
}
