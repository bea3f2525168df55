// Stand-in of Minecraft for running this mod: BossBar, a name.
package net.minecraft;

public abstract class class_1259 {
    private class_2561 name;

    protected class_1259(class_2561 name) {
        this.name = name;
    }

    public void method_5413(class_2561 name) {
        this.name = name;
    }

    /**
     * Ignored here; Minecraft's BossBar stores the percent.
     */
    public void method_5408(float percent) {
    }

    public class_2561 getName() {
        return name;
    }

    public enum class_1260 {
        /** Red. */
        field_5784
    }

    public enum class_1261 {
        /** One progress bar. */
        field_5795
    }
}
