// Stand-in of Minecraft for running this mod: VertexConsumerProvider, a consumer per render layer.
package net.minecraft;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);
}
