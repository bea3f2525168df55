// Stand-in of Minecraft for running this mod: an attribute an entity has a value of.
package net.minecraft;

public final class EntityAttribute {
    EntityAttribute() {
    }
}
