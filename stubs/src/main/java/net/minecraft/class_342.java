package net.minecraft;

import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's text field, not the real one: typing inserts at the cursor and Backspace
 * deletes, only while editable and focused; the text is cut to the max length and every change
 * goes to the listener.
 */
public class class_342 extends class_339 {

    private final class_327 renderer;
    private String text = "";
    private int cursor;
    private int maxLength = 32;
    private boolean editable = true;
    private Consumer<String> listener;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.renderer = renderer;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            method_1852(text);
        }
    }

    public void method_1852(String value) {
        change(value.length() > maxLength ? value.substring(0, maxLength) : value, -1);
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    public void method_1870(boolean shiftKeyPressed) {
        cursor = 0;
    }

    public String method_1882() {
        return text;
    }

    /**
     * Any character is inserted, whereas the game's field refuses characters that are not valid in
     * chat; this stub also has no selection to replace.
     */
    @Override
    public boolean method_25400(char character) {
        if (!editable || !method_25370() || text.length() >= maxLength) {
            return false;
        }
        change(text.substring(0, cursor) + character + text.substring(cursor), cursor + 1);
        return true;
    }

    /**
     * Only Backspace is handled here, whereas the game's field also moves the cursor with the
     * arrows, Home and End, deletes forward, and copies, cuts and pastes.
     */
    @Override
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() != GLFW.GLFW_KEY_BACKSPACE || !editable || !method_25370() || cursor == 0) {
            return false;
        }
        change(text.substring(0, cursor - 1) + text.substring(cursor), cursor - 1);
        return true;
    }

    /** A cursor of -1 puts it at the end. */
    private void change(String value, int newCursor) {
        text = value;
        cursor = newCursor < 0 ? value.length() : newCursor;
        if (listener != null) {
            listener.accept(text);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        String shown = renderer.method_27523(text, width - 8);
        context.method_27535(renderer, class_2561.method_43470(shown), x + 4, y + (height - 8) / 2,
            editable ? 0xFFE0E0E0 : 0xFF707070);
        if (method_25370() && cursor <= shown.length()) {
            int cursorX = x + 4 + renderer.method_1727(shown.substring(0, cursor));
            context.method_25294(cursorX, y + 4, cursorX + 1, y + height - 4, 0xFFE0E0E0);
        }
    }
}
