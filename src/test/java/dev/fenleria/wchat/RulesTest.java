/*
 * Checks the rules the jobs rest on, one group of cases per test: config loading and repair,
 * button geometry, confirm arming, sending and colour maths. Tests that call Game.reset or
 * Game.sent start the shared client, while the rest work on config and helper objects directly.
 */
package dev.fenleria.wchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenleria.wchat.chat.ConfirmState;
import dev.fenleria.wchat.chat.MacroSender;
import dev.fenleria.wchat.config.BackgroundPattern;
import dev.fenleria.wchat.config.ConfigManager;
import dev.fenleria.wchat.config.MacroButton;
import dev.fenleria.wchat.config.MacroConfig;
import dev.fenleria.wchat.render.Palette;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on, a test for each group of cases. */
class RulesTest {

    @Test
    void brokenConfigFileFallsBackToDefaults() throws Exception {
        // Reset first so the file is fresh; the truncated array then fails to parse and the two
        // defaults load.
        Game.reset();
        Files.writeString(Game.CONFIG, "{\"buttons\": [");
        ConfigManager.load();
        assertEquals(List.of("Привет", "Спавн"), ConfigManager.get().buttons.stream().map(button -> button.label).toList());
    }

    @Test
    void sanitizeFillsMissingListsIdsAndNaN() {
        MacroConfig config = new MacroConfig();
        config.buttons = null;
        config.pattern = null;
        // sanitize raises the older configVersion of 1 to CURRENT_VERSION.
        config.configVersion = 1;
        config.sanitize();
        assertEquals(List.of(), config.buttons);
        assertEquals(BackgroundPattern.GRID, config.pattern);
        assertEquals(MacroConfig.CURRENT_VERSION, config.configVersion);

        MacroButton button = new MacroButton("a", "b", Double.NaN, 0.5);
        button.id = " ";
        config.buttons.add(button);
        // The second sanitize turns the NaN x into 0.0 and replaces the blank id.
        config.sanitize();
        assertEquals(0.0, button.x);
        assertFalse(button.id.isBlank());
    }

    @Test
    void moveKeepsTheButtonOnScreenAndIgnoresAnEmptyScreen() {
        MacroButton button = new MacroButton("a", "b", 0.5, 0.5);
        button.moveToPixels(-10, -10, 400, 200);
        assertEquals(List.of(0.0, 0.0), List.of(button.x, button.y));
        // A 0x0 screen leaves the position untouched, so it stays at the 0,0 from the move above.
        button.moveToPixels(100, 100, 0, 0);
        assertEquals(List.of(0.0, 0.0), List.of(button.x, button.y));
    }

    @Test
    void hitTestIsHalfOpenAndGripIsTheBottomRightCorner() {
        // 80x20 at pixel 10,20 of a 100x100 screen.
        MacroButton button = new MacroButton("a", "b", 0.1, 0.2);
        // Inside means x 10 to 89 and y 20 to 39, so x 90 and y 40 fall just past the edges.
        assertTrue(button.contains(10, 20, 100, 100));
        assertTrue(button.contains(89, 39, 100, 100));
        assertFalse(button.contains(90, 30, 100, 100));
        assertFalse(button.contains(50, 40, 100, 100));
        // With a grip of 6 the grip covers x 84 to 89 and y 34 to 39, so x 83 and x 90 fall
        // outside.
        assertTrue(button.isOverResizeGrip(84, 34, 100, 100, 6));
        assertFalse(button.isOverResizeGrip(83, 34, 100, 100, 6));
        assertFalse(button.isOverResizeGrip(90, 39, 100, 100, 6));
    }

    @Test
    void armingFollowsTheIdIsReplacedAndExpires() throws Exception {
        MacroButton first = new MacroButton("a", "b", 0, 0);
        MacroButton second = new MacroButton("c", "d", 0, 0);
        MacroButton reloaded = new MacroButton("a", "b", 0, 0);
        // The copy shares only the id yet counts as armed, so arming is keyed by id.
        reloaded.id = first.id;
        ConfirmState.arm(first);
        assertTrue(ConfirmState.isArmed(reloaded));
        ConfirmState.arm(second);
        assertFalse(ConfirmState.isArmed(first));
        assertTrue(ConfirmState.isArmed(second));
        // The arming has expired within 3.1 seconds.
        Thread.sleep(3100);
        assertFalse(ConfirmState.isArmed(second));
    }

    @Test
    void senderTrimsIntoTheCommandPathAndIgnoresNull() throws Exception {
        Game.reset();
        // The surrounding spaces are trimmed and the leading slash routes the text to the command
        // path as spawn, while null sends nothing.
        MacroSender.send("  /spawn  ");
        MacroSender.send(null);
        assertEquals(List.of("[command] spawn"), Game.sent());
    }

    @Test
    void brightenSaturatesKeepingAlphaAndOpaqueDropsIt() {
        // Each colour channel gains 40 (0x28) and saturates, so F0 becomes FF, 10 becomes 38 and
        // 20 becomes 48, while alpha 80 stays.
        assertEquals(0x80FF3848, Palette.brighten(0x80F01020, 40));
        assertEquals(0xFF345678, Palette.opaque(0x12345678));
    }
}
