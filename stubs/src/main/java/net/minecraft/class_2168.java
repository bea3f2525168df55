// Stand-in of Minecraft for running this mod: ServerCommandSource, the permission level a command runs at.
package net.minecraft;

public final class class_2168 {
    private final int level;

    public class_2168(int level) {
        this.level = level;
    }

    public class_2168 method_9206(int level) {
        return new class_2168(level);
    }

    /** Silent: the stand-in's commands print nothing anyway. */
    public class_2168 method_9217() {
        return this;
    }

    public int level() {
        return level;
    }
}
