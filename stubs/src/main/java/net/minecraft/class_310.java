package net.minecraft;

import java.awt.image.BufferedImage;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's game client, not the real game: it opens screens, runs ticks and frames,
 * and brings a player's keys, typing and mouse to the open screen.
 */
public class class_310 {

    private static class_310 instance;

    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    /** The server connection, set to null to play without one. */
    public class_634 connection = new class_634();

    private final class_1041 window = new class_1041();
    private final class_304 chatKey = new class_304("key.chat", GLFW.GLFW_KEY_T, class_304.class_11900.field_62556);
    private int mouseX;
    private int mouseY;
    private int heldButton = -1;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_634 method_1562() {
        return connection;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Opens a screen at the GUI size; null closes it. */
    public void method_1507(class_437 screen) {
        // Old screen gets no removed() call and null stays null; the game calls removed() and,
        // with no world loaded, opens the title screen.
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.guiWidth(), window.guiHeight());
        }
    }

    /** The vanilla chat key opens chat, then the mods' END_CLIENT_TICK listeners run. */
    public void tick() {
        while (chatKey.method_1436()) {
            method_1507(new class_408(""));
        }
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }

    /** A tick, then GLFW's events, then the open screen's background and render. */
    public void frame() {
        tick();
        GLFW.glfwPollEvents();
        class_332 context = new class_332(window.image, class_1041.SCALE);
        context.method_25294(0, 0, window.guiWidth(), window.guiHeight(), 0xFF30404A);
        if (field_1755 != null) {
            field_1755.method_25420(context, mouseX, mouseY, 0f);
            field_1755.method_25394(context, mouseX, mouseY, 0f);
        }
    }

    public BufferedImage image() {
        return window.image;
    }

    /** A key goes to the open screen; with none open it queues a press on its key bindings. */
    public void key(int code) {
        if (field_1755 != null) {
            field_1755.method_25404(new class_11908(code));
        } else {
            class_304.press(code);
        }
    }

    public void type(String text) {
        for (char character : text.toCharArray()) {
            if (field_1755 != null) {
                field_1755.method_25400(character);
            }
        }
    }

    public void press(int x, int y, int button) {
        mouseX = x;
        mouseY = y;
        heldButton = button;
        window.mouseButton(button, true);
        if (field_1755 != null) {
            field_1755.method_25402(new class_11909(x, y, button), false);
        }
    }

    /** Moves the cursor; with a button held it is a drag. */
    public void move(int x, int y) {
        if (heldButton >= 0 && field_1755 != null) {
            field_1755.method_25403(new class_11909(x, y, heldButton), x - mouseX, y - mouseY);
        }
        mouseX = x;
        mouseY = y;
    }

    public void release(int x, int y) {
        mouseX = x;
        mouseY = y;
        window.mouseButton(heldButton, false);
        if (field_1755 != null) {
            field_1755.method_25406(new class_11909(x, y, heldButton));
        }
        heldButton = -1;
    }
}
