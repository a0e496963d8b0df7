// Stand-in for Minecraft's PlayerInventory: 41 slots, empty ones null.
package net.minecraft;

public class class_1661 {
    private final class_1799[] slots = new class_1799[41];

    public int method_5439() {
        return slots.length;
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    /** insertStack: puts the stack into the first empty slot; false when there is none. */
    public boolean method_7394(class_1799 stack) {
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] == null) {
                slots[slot] = stack;
                return true;
            }
        }
        return false;
    }
}
