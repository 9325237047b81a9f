package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's Screen, not the real one: it holds widgets and hands them clicks, keys
 * and typed characters; Escape closes it.
 */
public abstract class class_437 {

    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    private final List<class_339> widgets = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() {
        return field_22785;
    }

    /** Sets the screen up at the GUI size and builds its widgets anew, as every opening does. */
    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        widgets.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {
    }

    public boolean method_25421() {
        return true;
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 widget : widgets) {
            widget.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** The widget under the cursor takes the click and the focus. */
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 widget : widgets) {
            if (widget.method_25402(click, doubled)) {
                method_48265(widget);
                return true;
            }
        }
        return false;
    }

    /**
     * Drags and releases reach no widget here, whereas the game's screen hands a left-button drag
     * and release to the focused widget.
     */
    public boolean method_25403(class_11909 click, double dx, double dy) {
        return false;
    }

    public boolean method_25406(class_11909 click) {
        return false;
    }

    /**
     * Tab and the arrow keys do not move focus here, as they do on the game's screen.
     */
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(input);
    }

    public boolean method_25400(char character) {
        return focused != null && focused.method_25400(character);
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    protected <T extends class_339> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void method_48265(class_339 widget) {
        if (focused != null) {
            focused.method_25365(false);
        }
        focused = widget;
        widget.method_25365(true);
    }
}
