// Stand-in for Minecraft's Text: literal and translatable text.
package net.minecraft;

/**
 * method_30163(null) stays null; Minecraft gives empty text.
 */
public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String text) {
        return new class_5250(text, null);
    }

    static class_2561 method_30163(String text) {
        return method_43470(text);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(key, args);
    }

    class_5250 method_27661();
}
