/*
 * Client entry point run through Fabric's ClientModInitializer. It loads the macro config,
 * registers the edit key binding with the GLFW U key code, and hooks the end of every client tick
 * to open the macro editor.
 */
package dev.fenleria.wchat;

import dev.fenleria.wchat.config.ConfigManager;
import dev.fenleria.wchat.screen.MacroEditScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;

import org.lwjgl.glfw.GLFW;

public class WChatClient implements ClientModInitializer {

    public static final String MOD_ID = "wchat";

    private static class_304 editKey;

    @Override
    public void onInitializeClient() {
        // Loaded first so the config exists before any screen or tick handler reads it.
        ConfigManager.load();

        editKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.wchat.edit", GLFW.GLFW_KEY_U, class_304.class_11900.field_62556));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops until method_1436 returns false, opening a new MacroEditScreen built with
            // client.field_1755 on each pass.
            while (editKey.method_1436()) {
                client.method_1507(new MacroEditScreen(client.field_1755));
            }
        });
    }
}
