// Stand-in of Minecraft for running this mod: the zombie-like renderer. It does what a living-entity
// renderer does, plainly: push, the turn to the body's yaw, the scale hook, the base model as one
// box of the entity's size with its texture, pop.
package net.minecraft;

public abstract class class_3886 {
    protected class_3886(class_5617.class_5618 context) {
    }

    public void method_4054(class_10086 state, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        matrices.method_22907(class_7833.field_40716.method_23214(180.0F - state.field_53446));
        method_4042(state, matrices);
        class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_23578(method_4163(state)));
        class_4587.class_4665 entry = matrices.method_23760();
        float x = -state.width / 2, z = -state.width / 2, x2 = state.width / 2, y2 = state.height, z2 = state.width / 2;
        float[][] faces = {
                {x, 0, z2, x2, 0, z2, x2, y2, z2, x, y2, z2, 0, 0, 1},
                {x2, 0, z, x, 0, z, x, y2, z, x2, y2, z, 0, 0, -1},
                {x, y2, z, x, y2, z2, x2, y2, z2, x2, y2, z, 0, 1, 0},
                {x, 0, z, x2, 0, z, x2, 0, z2, x, 0, z2, 0, -1, 0},
                {x2, 0, z2, x2, 0, z, x2, y2, z, x2, y2, z2, 1, 0, 0},
                {x, 0, z, x, 0, z2, x, y2, z2, x, y2, z, -1, 0, 0}};
        for (float[] f : faces) {
            for (int corner = 0; corner < 4; corner++) {
                consumer.method_56824(entry, f[corner * 3], f[corner * 3 + 1], f[corner * 3 + 2])
                        .method_1336(255, 255, 255, 255)
                        .method_22913(corner == 1 || corner == 2 ? 1 : 0, corner >= 2 ? 1 : 0)
                        .method_22922(class_4608.field_21444)
                        .method_60803(light)
                        .method_60831(entry, f[12], f[13], f[14]);
            }
        }
        matrices.method_22909();
    }

    /** The scale hook; no scaling of its own. */
    protected void method_4042(class_10086 state, class_4587 matrices) {
    }

    public abstract class_2960 method_4163(class_10086 state);
}
