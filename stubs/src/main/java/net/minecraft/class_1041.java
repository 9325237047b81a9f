package net.minecraft;

import java.awt.image.BufferedImage;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWNativeX11;
import org.lwjgl.system.JNI;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.linux.X11;
import org.lwjgl.system.linux.XEvent;

/**
 * Stand-in for Minecraft's window, not the real one: a real GLFW window with no graphics API (on the
 * X display where DISPLAY is set, else on GLFW's null platform) and an image that frames are drawn
 * on, 854x480 pixels at GUI scale 2.
 */
public class class_1041 {

    static final int SCALE = 2;

    final BufferedImage image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB);
    private final long handle;

    class_1041() {
        if (System.getenv("DISPLAY") == null) {
            GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
        }
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start");
        }
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(image.getWidth(), image.getHeight(), "wchat", 0L, 0L);
        if (handle == 0L) {
            throw new IllegalStateException("GLFW could not make a window");
        }
    }

    public long method_4490() {
        return handle;
    }

    int guiWidth() {
        return image.getWidth() / SCALE;
    }

    int guiHeight() {
        return image.getHeight() / SCALE;
    }

    /**
     * A mouse button goes down or up as a real X event to the window, so GLFW reports it as a
     * player's would be; the null platform takes no input.
     */
    void mouseButton(int button, boolean down) {
        if (GLFW.glfwGetPlatform() != GLFW.GLFW_PLATFORM_X11) {
            return;
        }
        long display = GLFWNativeX11.glfwGetX11Display();
        long window = GLFWNativeX11.glfwGetX11Window(handle);
        try (MemoryStack stack = MemoryStack.stackPush()) {
            XEvent event = XEvent.calloc(stack);
            event.xbutton()
                .type(down ? X11.ButtonPress : X11.ButtonRelease)
                .display(display)
                .window(window)
                .button(button == 0 ? X11.Button1 : X11.Button3)
                .same_screen(true);
            X11.XSendEvent(display, window, false, down ? X11.ButtonPressMask : X11.ButtonReleaseMask, event);
        }
        // XSync waits until the server has handled the event and Xlib has queued it, so the next
        // poll sees it.
        JNI.invokePI(display, 0, X11.getLibrary().getFunctionAddress("XSync"));
    }
}
