// Stand-in of Minecraft for running this mod: EntityType, which creates entities of its kind.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1538> field_6112 = vanilla(class_1538::new, 0.0F, 0.0F, "lightning_bolt");
    /** The world's hostile monster, iron golem, villager and armor stand, so a world can hold them. */
    public static final class_1299<class_1642> ZOMBIE = vanilla(class_1642::new, 0.6F, 1.95F, "zombie");
    public static final class_1299<class_1439> IRON_GOLEM = vanilla(class_1439::new, 1.4F, 2.7F, "iron_golem");
    public static final class_1299<class_1646> VILLAGER = vanilla(class_1646::new, 0.6F, 1.95F, "villager");
    public static final class_1299<class_1531> ARMOR_STAND = vanilla(class_1531::new, 0.5F, 1.975F, "armor_stand");
    static final class_1299<class_3222> PLAYER = vanilla(null, 0.6F, 1.8F, "player");

    private final class_4049<T> factory;
    private final class_4048 dimensions;
    private final class_2960 id;

    /**
     * The spawn group argument is dropped here, unlike Minecraft, where an entity type keeps its
     * group.
     */
    public class_1299(class_4049<T> factory, class_1311 group, class_4048 dimensions, class_2960 id) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.id = id;
    }

    private static <T extends class_1297> class_1299<T> vanilla(class_4049<T> factory, float width, float height, String path) {
        return new class_1299<>(factory, class_1311.MISC, class_4048.method_18385(width, height), class_2960.method_60655("minecraft", path));
    }

    /**
     * The spawn reason is ignored, unlike Minecraft, which can return null when the type is not
     * enabled in the world.
     */
    public T method_5883(class_1937 world, class_3730 reason) {
        return factory.create(this, world);
    }

    public float width() {
        return dimensions.width;
    }

    public float height() {
        return dimensions.height;
    }

    public String translationKey() {
        return "entity." + id.getNamespace() + "." + id.getPath();
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
