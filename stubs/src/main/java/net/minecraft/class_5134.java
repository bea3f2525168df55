// Stand-in of Minecraft for running this mod: the attributes the mod sets.
package net.minecraft;

public final class class_5134 {
    public static final EntityAttribute field_23716 = new EntityAttribute("max_health");
    public static final EntityAttribute field_23721 = new EntityAttribute("attack_damage");
    public static final EntityAttribute field_23719 = new EntityAttribute("movement_speed");
    public static final EntityAttribute field_23717 = new EntityAttribute("follow_range");
    public static final EntityAttribute field_23724 = new EntityAttribute("armor");
    public static final EntityAttribute field_23718 = new EntityAttribute("knockback_resistance");

    private class_5134() {
    }
}
