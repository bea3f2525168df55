// Stand-in of Minecraft for running this mod: Text, a literal string with its formattings.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class class_2561 {
    private final String string;
    private final List<class_124> formatting;

    private class_2561(String string, List<class_124> formatting) {
        this.string = string;
        this.formatting = formatting;
    }

    public static class_2561 method_43470(String string) {
        return new class_2561(string, List.of());
    }

    public class_2561 method_27692(class_124 formatting) {
        return method_27695(formatting);
    }

    /**
     * Returns a new text and leaves this one unchanged, where Minecraft's mutable text restyles
     * itself and returns itself.
     */
    public class_2561 method_27695(class_124... formattings) {
        List<class_124> all = new ArrayList<>(formatting);
        all.addAll(Arrays.asList(formattings));
        return new class_2561(string, List.copyOf(all));
    }

    public String getString() {
        return string;
    }

    public List<class_124> formatting() {
        return formatting;
    }
}
