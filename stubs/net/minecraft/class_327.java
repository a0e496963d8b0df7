// Stand-in for Minecraft's TextRenderer: six pixels a character.
package net.minecraft;

public class class_327 {
    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    public int method_1727(String text) {
        return 6 * text.length();
    }
}
