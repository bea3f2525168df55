// Stand-in of Minecraft for running this mod: an attribute an entity has a value of.
package net.minecraft;

public final class EntityAttribute {
    private final String name;

    EntityAttribute(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
