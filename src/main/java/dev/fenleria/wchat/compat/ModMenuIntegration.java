package dev.fenleria.wchat.compat;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.fenleria.wchat.screen.MacroEditScreen;

/** ModMenu entry: opens the same macro editor as the hotkey. */
public class ModMenuIntegration implements ModMenuApi {

    /**
     * The factory receives the parent screen, so closing the editor returns to the mod list.
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return MacroEditScreen::new;
    }
}
