// Stand-in for Minecraft's Formatting: the two colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1060("green"), field_1061("red");

    private final String colorName;

    class_124(String colorName) {
        this.colorName = colorName;
    }

    @Override
    public String toString() {
        return colorName;
    }
}
