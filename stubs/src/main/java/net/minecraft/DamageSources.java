// Stand-in of Minecraft for running this mod: the kinds of damage source the mod asks for.
package net.minecraft;

public final class DamageSources {
    static final DamageSources INSTANCE = new DamageSources();

    private DamageSources() {
    }

    public class_1282 method_48831() {
        return new class_1282(null);
    }

    public class_1282 method_48818(class_1297 attacker) {
        return new class_1282(attacker);
    }

    public class_1282 method_48812(class_1309 attacker) {
        return new class_1282(attacker);
    }

    public class_1282 method_48809() {
        return new class_1282(null);
    }

    public class_1282 playerAttack(class_1657 player) {
        return new class_1282(player);
    }
}
