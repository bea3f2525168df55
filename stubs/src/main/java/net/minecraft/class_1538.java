// Stand-in of Minecraft for running this mod: LightningEntity; a record in the world, it burns and
// damages nothing, cosmetic or not.
package net.minecraft;

public class class_1538 extends class_1297 {
    public class_1538(class_1299<? extends class_1538> type, class_1937 world) {
        super(type, world);
    }

    public void method_29498(boolean cosmetic) {
    }
}
