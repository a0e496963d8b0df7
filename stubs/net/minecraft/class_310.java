// Stand-in for Minecraft's MinecraftClient: the one client, in a singleplayer world (server), on a
// multiplayer server (network handler) or in neither.
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    public final class_327 field_1772 = new class_327();
    public class_746 field_1724;
    public class_437 field_1755;
    private final class_1041 window;
    private final class_1132 server;
    private final class_634 networkHandler;

    public class_310(class_1041 window, class_1132 server, class_634 networkHandler) {
        this.window = window;
        this.server = server;
        this.networkHandler = networkHandler;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1132 method_1576() {
        return server;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1041 method_22683() {
        return window;
    }
}
