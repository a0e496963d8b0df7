// Stand-in for Minecraft's Item: only its display name.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final String name;

    class_1792(String name) {
        this.name = name;
    }

    public class_2561 method_63680() {
        return class_2561.method_43470(name);
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }
}
