// Stand-in of Minecraft for running this mod: PlayerEntity, with an inventory, item cooldowns,
// experience and the lines it is sent (chat and action bar apart).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    private final PlayerInventory inventory = new PlayerInventory();
    private final ItemCooldownManager cooldowns = new ItemCooldownManager();
    private final List<String> chat = new ArrayList<>();
    private final List<String> actionBar = new ArrayList<>();
    private int experience;

    protected class_1657(class_1299<? extends class_1657> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        cooldowns.tick();
    }

    public PlayerInventory method_31548() {
        return inventory;
    }

    public ItemCooldownManager method_7357() {
        return cooldowns;
    }

    @Override
    public class_1799 method_6047() {
        return inventory.method_5438(0);
    }

    /** Sends a line to the action bar (overlay) or to chat. */
    public void method_7353(class_2561 message, boolean overlay) {
        (overlay ? actionBar : chat).add(message.getString());
    }

    public List<String> chat() {
        return chat;
    }

    public List<String> actionBar() {
        return actionBar;
    }

    void addExperience(int amount) {
        experience += amount;
    }

    public int experience() {
        return experience;
    }
}
