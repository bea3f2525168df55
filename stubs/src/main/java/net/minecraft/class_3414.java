// Stand-in of Minecraft for running this mod: SoundEvent.
package net.minecraft;

public final class class_3414 {
    private class_3414() {
    }

    /**
     * Drops the id, which Minecraft's sound keeps.
     */
    public static class_3414 method_47908(class_2960 id) {
        return new class_3414();
    }
}
