// Stand-in of Minecraft for running this mod: the text formattings the mod uses.
package net.minecraft;

public enum class_124 {
    /** Dark red. */
    field_1079,
    /** Red. */
    field_1061,
    /** Gold. */
    field_1065,
    /** Light purple. */
    field_1064,
    /** Italic. */
    field_1056
}
