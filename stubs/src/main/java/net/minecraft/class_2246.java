// Stand-in of Minecraft for running this mod: the vanilla blocks the mod names. Air, bedrock
// (unbreakable), chest, grass block, dirt and stone are named; the rest are plain distinct blocks.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = block("air", 0F);
    public static final class_2248 field_9987 = block("bedrock", -1F);
    public static final class_2248 field_10034 = block("chest", 2.5F);
    public static final class_2248 field_10219 = block("grass_block", 0.6F);
    public static final class_2248 field_10566 = block("dirt", 0.5F);
    public static final class_2248 field_10340 = block("stone", 1.5F);
    /**
     * Each of these blocks gets hardness 1.0 and an id built from its field name, unlike
     * Minecraft, where every block has its own hardness, id, sounds and behavior.
     */
    public static final class_2248 field_10102 = block("field_10102", 1.0F);
    public static final class_2248 field_10491 = block("field_10491", 1.0F);
    public static final class_2248 field_10002 = block("field_10002", 1.0F);
    public static final class_2248 field_10033 = block("field_10033", 1.0F);
    public static final class_2248 field_10085 = block("field_10085", 1.0F);
    public static final class_2248 field_10092 = block("field_10092", 1.0F);
    public static final class_2248 field_10166 = block("field_10166", 1.0F);
    public static final class_2248 field_10244 = block("field_10244", 1.0F);
    public static final class_2248 field_10271 = block("field_10271", 1.0F);
    public static final class_2248 field_10272 = block("field_10272", 1.0F);
    public static final class_2248 field_10282 = block("field_10282", 1.0F);
    public static final class_2248 field_10316 = block("field_10316", 1.0F);
    public static final class_2248 field_10399 = block("field_10399", 1.0F);
    public static final class_2248 field_10406 = block("field_10406", 1.0F);
    public static final class_2248 field_10462 = block("field_10462", 1.0F);
    public static final class_2248 field_10515 = block("field_10515", 1.0F);
    public static final class_2248 field_10524 = block("field_10524", 1.0F);
    public static final class_2248 field_10540 = block("field_10540", 1.0F);
    public static final class_2248 field_10541 = block("field_10541", 1.0F);
    public static final class_2248 field_10576 = block("field_10576", 1.0F);
    public static final class_2248 field_10593 = block("field_10593", 1.0F);
    public static final class_2248 field_22091 = block("field_22091", 1.0F);
    public static final class_2248 field_22110 = block("field_22110", 1.0F);
    public static final class_2248 field_22123 = block("field_22123", 1.0F);
    public static final class_2248 field_22423 = block("field_22423", 1.0F);
    public static final class_2248 field_22505 = block("field_22505", 1.0F);
    public static final class_2248 field_23869 = block("field_23869", 1.0F);
    public static final class_2248 field_23870 = block("field_23870", 1.0F);
    public static final class_2248 field_23874 = block("field_23874", 1.0F);
    public static final class_2248 field_23985 = block("field_23985", 1.0F);
    public static final class_2248 field_27115 = block("field_27115", 1.0F);
    public static final class_2248 field_27119 = block("field_27119", 1.0F);
    public static final class_2248 field_27159 = block("field_27159", 1.0F);
    public static final class_2248 field_28048 = block("field_28048", 1.0F);
    public static final class_2248 field_28049 = block("field_28049", 1.0F);
    public static final class_2248 field_28896 = block("field_28896", 1.0F);
    public static final class_2248 field_37568 = block("field_37568", 1.0F);
    public static final class_2248 field_37570 = block("field_37570", 1.0F);
    public static final class_2248 field_37571 = block("field_37571", 1.0F);
    public static final class_2248 field_46797 = block("field_46797", 1.0F);
    public static final class_2248 field_47064 = block("field_47064", 1.0F);
    public static final class_2248 field_9986 = block("field_9986", 1.0F);
    public static final class_2248 field_9997 = block("field_9997", 1.0F);

    private class_2246() {
    }

    private static class_2248 block(String name, float hardness) {
        return new class_2248(class_4970.class_2251.create(hardness), "minecraft:" + name);
    }
}
