// Stand-in of Minecraft for running this mod: RenderLayer, here only the textured entity layer.
package net.minecraft;

public final class class_1921 {
    private final class_2960 texture;

    private class_1921(class_2960 texture) {
        this.texture = texture;
    }

    public static class_1921 method_23578(class_2960 texture) {
        return new class_1921(texture);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1921 other && texture.equals(other.texture);
    }

    @Override
    public int hashCode() {
        return texture.hashCode();
    }
}
