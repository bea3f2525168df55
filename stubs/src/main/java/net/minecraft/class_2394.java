// Stand-in of Minecraft for running this mod: a particle kind.
package net.minecraft;

public final class class_2394 {
    private final String name;

    class_2394(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
