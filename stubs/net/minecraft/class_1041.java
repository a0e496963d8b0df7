// Stand-in for Minecraft's Window: a real GLFW window without a client API, at a GUI scale of 1.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Sizes are fixed at construction and never follow a resize, unlike Minecraft's Window.
 */
public final class class_1041 {
    private final int width;
    private final int height;
    private final long handle;

    public class_1041(int width, int height) {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start; is there a display?");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(width, height, "FindItems", 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW could not create a window");
        this.width = width;
        this.height = height;
    }

    public int method_4486() {
        return width;
    }

    public int method_4502() {
        return height;
    }

    public long method_4490() {
        return handle;
    }
}
