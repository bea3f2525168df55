// Stand-in of Minecraft for running this mod: keeps each command it is given, with its source;
// commands are not parsed or run.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class CommandManager {
    public record Executed(class_2168 source, String command) {
    }

    private final List<Executed> executed = new ArrayList<>();

    public void method_44252(class_2168 source, String command) {
        executed.add(new Executed(source, command));
    }

    public List<Executed> executed() {
        return executed;
    }
}
