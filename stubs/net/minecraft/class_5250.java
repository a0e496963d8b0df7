// Stand-in for Minecraft's MutableText. Translations come from assets/<mod id>/lang/en_us.json of each
// mod whose fabric.mod.json is on the classpath.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Templates go through String.format, so a text given as an argument prints as its Object
 * toString, where Minecraft puts in the text's own content.
 */
public class class_5250 implements class_2561 {
    private static Map<String, String> language;
    private final String text;
    /** Translation arguments; null for literal text. */
    private final Object[] args;
    /** Read by the host to show the colour of feedback. */
    public class_124 color;

    class_5250(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public class_5250 method_27692(class_124 formatting) {
        color = formatting;
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(text, args);
        copy.color = color;
        return copy;
    }

    @Override
    public String getString() {
        if (args == null) return text;
        String template = language().get(text);
        return template == null ? text : String.format(template, args);
    }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        ClassLoader loader = class_5250.class.getClassLoader();
        try {
            for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
                URL lang = loader.getResource("assets/" + class_329.read(mod).get("id").getAsString() + "/lang/en_us.json");
                if (lang != null) class_329.read(lang).entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return language;
    }
}
