// Stand-in of Minecraft for running this mod: the attributes the mod sets.
package net.minecraft;

public final class class_5134 {
    public static final EntityAttribute field_23716 = new EntityAttribute();
    public static final EntityAttribute field_23721 = new EntityAttribute();
    public static final EntityAttribute field_23719 = new EntityAttribute();
    public static final EntityAttribute field_23717 = new EntityAttribute();
    public static final EntityAttribute field_23724 = new EntityAttribute();
    public static final EntityAttribute field_23718 = new EntityAttribute();

    private class_5134() {
    }
}
