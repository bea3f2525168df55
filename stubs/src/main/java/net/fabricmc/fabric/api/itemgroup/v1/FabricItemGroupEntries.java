// Stand-in of Fabric API for running this mod: the entries of a creative tab being built.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;

public final class FabricItemGroupEntries {
    private final List<class_1799> stacks;

    public FabricItemGroupEntries(List<class_1799> stacks) {
        this.stacks = stacks;
    }

    public void method_45421(class_1792 item) {
        stacks.add(new class_1799(item));
    }

    public void method_45421(class_2248 block) {
        stacks.add(new class_1799(block.asItem()));
    }

    public void method_45420(class_1799 stack) {
        stacks.add(stack);
    }
}
