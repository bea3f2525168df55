// Stand-in of Minecraft for running this mod: ServerCommandSource, who runs a command and at what level.
package net.minecraft;

public final class class_2168 {
    private final String name;
    private final int level;
    private final boolean silent;

    public class_2168(String name, int level, boolean silent) {
        this.name = name;
        this.level = level;
        this.silent = silent;
    }

    public class_2168 method_9206(int level) {
        return new class_2168(name, level, silent);
    }

    public class_2168 method_9217() {
        return new class_2168(name, level, true);
    }

    public int level() {
        return level;
    }
}
