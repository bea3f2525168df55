// Stand-in of Minecraft for running this mod: MobEntity, with a target and the experience it gives
// the player who kills it.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    protected int field_6194;
    private class_1309 target;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    public class_1309 method_5968() {
        return target;
    }

    public void method_5980(class_1309 target) {
        this.target = target;
    }

    /** The stand-in drops no equipment, so the chance is not kept. */
    public void method_5946(class_1304 slot, float chance) {
    }

    @Override
    void afterDeath(class_1282 source) {
        // Here the killer gets the experience at once; Minecraft drops experience orbs.
        if (source.method_5529() instanceof class_1657 player) {
            player.addExperience(field_6194);
        }
        super.afterDeath(source);
    }
}
