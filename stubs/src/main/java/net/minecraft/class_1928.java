// Stand-in of Minecraft for running this mod: a world's game rules. Only boolean rules, off unless
// an operator switches them on.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_1928 {
    public static final Key field_19422 = new Key();
    private final Set<Key> on = new HashSet<>();

    public boolean method_8355(Key rule) {
        return on.contains(rule);
    }

    public void set(Key rule, boolean value) {
        if (value) {
            on.add(rule);
        } else {
            on.remove(rule);
        }
    }

    public static final class Key {
        private Key() {
        }
    }
}
