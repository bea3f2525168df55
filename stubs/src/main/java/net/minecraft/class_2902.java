// Stand-in of Minecraft for running this mod: Heightmap and its type.
package net.minecraft;

public final class class_2902 {
    private class_2902() {
    }

    public enum class_2903 {
        /** The top of the highest block that is not air. */
        field_13203
    }
}
