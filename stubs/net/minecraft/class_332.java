// Stand-in for Minecraft's DrawContext, a renderer: each draw call is kept as a line of text.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * The shadow flag is dropped, and swapped coordinates are kept, where Minecraft reorders them.
 */
public class class_332 {
    public final List<String> calls = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        calls.add(String.format("fill %d,%d %d,%d #%08X", x1, y1, x2, y2, color));
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        calls.add(String.format("text \"%s\" %d,%d #%08X", text.getString(), x, y, color));
        return x + textRenderer.method_27525(text);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        calls.add(String.format("item %s %d,%d", class_7923.field_41178.method_10221(stack.method_7909()), x, y));
    }

    public void method_51738(int x1, int x2, int y, int color) {
        calls.add(String.format("hline %d-%d,%d #%08X", x1, x2, y, color));
    }
}
