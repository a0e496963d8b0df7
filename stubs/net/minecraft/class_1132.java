// Stand-in for Minecraft's IntegratedServer, the singleplayer world's server.
package net.minecraft;

public class class_1132 {
    private final class_5219 saveProperties;

    public class_1132(class_5219 saveProperties) {
        this.saveProperties = saveProperties;
    }

    public class_5219 method_27728() {
        return saveProperties;
    }
}
