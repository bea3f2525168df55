// Stand-in of Minecraft for running this mod: StatusEffect.
package net.minecraft;

public final class class_1291 {
    private final String name;

    class_1291(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
