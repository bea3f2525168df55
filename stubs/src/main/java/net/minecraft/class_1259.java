// Stand-in of Minecraft for running this mod: BossBar, a name and how full it is.
package net.minecraft;

public abstract class class_1259 {
    private class_2561 name;
    private float percent = 1.0F;

    protected class_1259(class_2561 name) {
        this.name = name;
    }

    public void method_5413(class_2561 name) {
        this.name = name;
    }

    public void method_5408(float percent) {
        this.percent = percent;
    }

    public class_2561 getName() {
        return name;
    }

    public float getPercent() {
        return percent;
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
