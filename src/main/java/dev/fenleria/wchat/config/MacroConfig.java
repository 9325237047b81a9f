/*
 * Root object that Gson maps wchat.json onto: a version, an enabled switch, a background pattern
 * and an ordered list of buttons. createDefault() builds the first-run config with two buttons.
 * sanitize() repairs a freshly loaded copy in place before ConfigManager keeps it.
 */
package dev.fenleria.wchat.config;

import dev.fenleria.wchat.render.Palette;

import java.util.ArrayList;
import java.util.List;

/** Root of {@code wchat.json}. */
public class MacroConfig {

    public static final int CURRENT_VERSION = 2;

    public int configVersion = CURRENT_VERSION;

    /** Master switch: when off, chat is untouched. */
    public boolean enabled = true;

    public BackgroundPattern pattern = BackgroundPattern.GRID;

    public List<MacroButton> buttons = new ArrayList<>();

    public static MacroConfig createDefault() {
        MacroConfig config = new MacroConfig();
        config.buttons.add(new MacroButton("Привет", "Привет!", 0.02, 0.55));
        config.buttons.add(new MacroButton("Спавн", "/spawn", 0.02, 0.62));
        return config;
    }

    /**
     * Repairs a config loaded from disk: fills in missing values and clamps
     * positions and sizes into range.
     */
    public void sanitize() {
        // An explicit null in the JSON overrides the field initializers, so the list and the
        // pattern are rebuilt here.
        if (buttons == null) {
            buttons = new ArrayList<>();
        }
        if (pattern == null) {
            pattern = BackgroundPattern.GRID;
        }

        buttons.removeIf(button -> button == null);

        for (MacroButton button : buttons) {
            if (button.id == null || button.id.isBlank()) {
                button.id = MacroButton.newId();
            }
            if (button.label == null) {
                button.label = "";
            }
            if (button.command == null) {
                button.command = "";
            }
            // Only the top byte of the ARGB value is tested: 0x00FF0000 has alpha 0 and is
            // replaced, while 0x80FF0000 is kept.
            if ((button.color >>> 24) == 0) {
                // No alpha => invisible button; use the default color.
                button.color = Palette.DEFAULT;
            }
            if (button.confirm == null) {
                button.confirm = ConfirmMode.NONE;
            }

            button.x = clamp01(button.x);
            button.y = clamp01(button.y);
            // resize clamps width to 24–400 and height to 12–64, so a stored width of 0 becomes
            // 24.
            button.resize(button.width, button.height);
        }

        // Older files are stamped with the current version, but this reaches disk only on the next
        // save.
        this.configVersion = CURRENT_VERSION;
    }

    private static double clamp01(double value) {
        // Math.max and Math.min return NaN for a NaN argument, so NaN must become 0.0 first; 1.7
        // then clamps to 1.0 and -0.2 to 0.0.
        if (Double.isNaN(value)) {
            return 0.0;
        }
        return Math.max(0.0, Math.min(1.0, value));
    }
}
