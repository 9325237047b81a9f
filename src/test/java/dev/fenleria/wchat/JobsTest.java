/*
 * Plays each job through the one game client that Game starts for the whole run: session commands
 * press keys by code, click, drag and type at GUI coordinates, and a frame follows each. Each test
 * then checks the open screen, the chat lines and commands recorded as sent, pixels of the drawn
 * frame, or what wchat.json holds. All tests share that client and the live config, so the reset
 * before each one restores the default file and clears the screen, the sent list and any armed
 * button. Changes made through hello() touch only the config in memory, while saved() reads the
 * file, so it shows only what the mod wrote.
 */
package dev.fenleria.wchat;

import static dev.fenleria.wchat.Game.CLIENT;
import static dev.fenleria.wchat.Game.play;
import static dev.fenleria.wchat.Game.pixel;
import static dev.fenleria.wchat.Game.saved;
import static dev.fenleria.wchat.Game.screen;
import static dev.fenleria.wchat.Game.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenleria.wchat.config.BackgroundPattern;
import dev.fenleria.wchat.config.ConfigManager;
import dev.fenleria.wchat.config.ConfirmMode;
import dev.fenleria.wchat.config.MacroButton;
import dev.fenleria.wchat.config.MacroConfig;
import dev.fenleria.wchat.render.Palette;
import dev.fenleria.wchat.screen.MacroConfirmScreen;
import dev.fenleria.wchat.screen.MacroEditScreen;
import dev.fenleria.wchat.screen.MacroPopupScreen;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_634;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * One test a job, played as a player would. GUI layout at 427x240: Привет at 9,132 and
 * Спавн at 9,149 (80x20), the overlay toggle at 387,6, the editor's toolbar at y 212 (Add 6,
 * Remove 111, Pattern 216, Done 321), the popup's fields at x 93.
 */
class JobsTest {

    /**
     * The frame's colour where neither the chat buttons nor the overlay toggle draw anything, as
     * the disabled case below shows.
     */
    private static final int BACKDROP = 0xFF30404A;

    @BeforeEach
    void reset() throws Exception {
        Game.reset();
    }

    /**
     * The first default button, Привет at 9,132; changing it changes the live config without
     * writing wchat.json.
     */
    private static MacroButton hello() {
        return ConfigManager.get().buttons.get(0);
    }

    @Test
    void startWritesDefaultsAndBindsU() {
        // STARTED_CONFIG is read once, after the first start, so this checks the defaults written
        // when no file existed.
        assertTrue(Game.STARTED_CONFIG.contains("\"Привет!\"") && Game.STARTED_CONFIG.contains("\"/spawn\""));
        play("key 85");
        assertInstanceOf(MacroEditScreen.class, screen());
    }

    @Test
    void hotkeyEditorSavesAndReturnsOnDoneOrEscape() throws Exception {
        play("key 85");
        // Deleting the file while the editor is open shows that closing it with Escape (key 256)
        // writes the file again.
        Files.delete(Game.CONFIG);
        play("key 256");
        assertNull(screen());
        assertTrue(Files.exists(Game.CONFIG));
        // Done, which starts at 321,212, is hit at 371,220 and closes the editor to no screen.
        play("key 85", "click 371 220");
        assertNull(screen());
    }

    @Test
    void modMenuOpensEditorOverTheOpenScreen() {
        play("key 84");
        class_437 list = screen();
        // The mods command builds each modmenu entrypoint's config screen with the open chat as
        // parent, so Done must return to that same screen.
        play("mods");
        assertInstanceOf(MacroEditScreen.class, screen());
        play("click 371 220");
        assertSame(list, screen());
    }

    @Test
    void chatShowsMacroButtons() {
        hello().color = 0xFFA02020;
        hello().label = "W".repeat(30);
        // Moving the mouse to 0,0 keeps the pointer off every button, so the fills below are
        // unhovered.
        play("key 84", "move 0 0");
        assertEquals(0xFFA02020, pixel(12, 135));
        assertEquals(0xFF8B8B8B, pixel(387, 6));
        // The long label is trimmed to the button, so nothing is drawn past its right edge.
        for (int x = 90; x < 140; x++) {
            // The button spans x 9 to 88, so from x 90 on, row 142 must show only the backdrop.
            assertEquals(BACKDROP, pixel(x, 142));
        }
        play("move 12 135");
        // Hovering raises each channel by 40, as Palette.brighten does.
        assertEquals(Palette.brighten(0xFFA02020, 40), pixel(12, 135));

        ConfigManager.get().enabled = false;
        play("move 0 0");
        assertEquals(BACKDROP, pixel(12, 135));
        assertEquals(BACKDROP, pixel(387, 6));
    }

    @Test
    void clickSendsChatOrCommandAndClosesChat() {
        play("key 84", "click 40 140");
        assertNull(screen());
        // Спавн holds /spawn, which is sent as the command spawn without its slash.
        play("key 84", "click 40 160");

        // A blank command and a missing connection both send nothing, so only the first two clicks
        // appear in the final list.
        hello().command = "   ";
        play("key 84", "click 40 140");
        hello().command = "Привет!";
        class_634 server = CLIENT.connection;
        CLIENT.connection = null;
        try {
            play("key 84", "click 40 140");
        } finally {
            // The connection is put back even on failure, since later tests share the client.
            CLIENT.connection = server;
        }
        assertEquals(List.of("[chat] Привет!", "[command] spawn"), sent());
    }

    @Test
    void doubleClickArmsThenSends() {
        ConfigManager.get().buttons.forEach(button -> button.confirm = ConfirmMode.DOUBLE_CLICK);
        play("key 84", "click 40 140");
        int armed = pixel(12, 135);
        // The armed fill is judged only by red exceeding green by more than 0x60, not by an exact
        // colour.
        assertTrue((armed >> 16 & 0xFF) > (armed >> 8 & 0xFF) + 0x60, "red fill");
        assertInstanceOf(class_408.class, screen());

        // Arming Спавн disarms Привет, so the next click on Привет arms it again.
        play("click 40 160", "click 40 140");
        assertEquals(List.of(), sent());
        play("click 40 140");
        assertEquals(List.of("[chat] Привет!"), sent());
        assertNull(screen());
    }

    @Test
    void dialogSendsOrCancels() {
        hello().confirm = ConfirmMode.DIALOG;
        play("key 84", "click 40 140");
        assertInstanceOf(MacroConfirmScreen.class, screen());
        // The click at 250,155 closes the dialog without sending, which the final one-line list
        // confirms.
        play("click 250 155");
        assertNull(screen());
        play("key 84", "click 40 140", "click 150 155");
        assertEquals(List.of("[chat] Привет!"), sent());
        assertNull(screen());
    }

    @Test
    void overlayMovesResizesAndEditsWithoutSending() {
        // The toggle at 387,6 is hit at 400,10 and puts chat into overlay edit mode, where clicks
        // on buttons do not send.
        play("key 84", "click 400 10");
        class_437 chat = screen();
        // Neighbouring pixels differ here only because the grid pattern is drawn behind the
        // buttons.
        assertNotEquals(pixel(20, 50), pixel(21, 51), "grid pattern");
        play("click 40 140");
        assertEquals(List.of(), sent());

        // The drag moves Привет by 100,-40, from 9,132 to 109,92, stored as fractions of the
        // 427x240 screen.
        play("press 40 140", "move 140 100", "release 140 100");
        assertEquals(109 / 427.0, saved().buttons.get(0).x, 1e-9);
        assertEquals(92 / 240.0, saved().buttons.get(0).y, 1e-9);
        // 186,109 lies on the grip at the bottom-right corner of the moved 80x20 button; the new
        // size is the release point minus the button's origin, 230-109 = 121 by 130-92 = 38.
        play("press 186 109", "move 230 130", "release 230 130");
        assertEquals(121, saved().buttons.get(0).width);
        assertEquals(38, saved().buttons.get(0).height);

        play("click 150 100 1");
        assertInstanceOf(MacroPopupScreen.class, screen());
        // Closing the popup returns to the same chat screen object, still in edit mode.
        play("click 160 210");
        assertSame(chat, screen());
        play("click 400 10", "click 150 100");
        assertEquals(List.of("[chat] Привет!"), sent());
    }

    @Test
    void editorAddsMovesResizesRemovesAndCyclesPattern() {
        // Key 85 opens the editor, and 50,220 hits Add, which adds New and opens its popup.
        play("key 85", "click 50 220");
        assertInstanceOf(MacroPopupScreen.class, screen());
        // Escape leaves the popup but keeps the added button, which is saved as the third entry at
        // 0.05,0.40.
        play("key 256");
        MacroButton added = saved().buttons.get(2);
        assertEquals("New", added.label);
        assertEquals(0.05, added.x);
        assertEquals(0.40, added.y);

        // A click on empty space selects nothing, which disables Remove until a button is selected.
        play("click 200 60");
        // Pixel 120,215 lies on Remove, so its colour tells disabled from enabled.
        int disabled = pixel(120, 215);
        play("click 30 140");
        assertNotEquals(disabled, pixel(120, 215));

        // Dragging 570 pixels right clamps x to 427-80 = 347, so the button stays fully on screen.
        play("press 30 140", "move 600 140", "release 600 140");
        assertEquals(347 / 427.0, saved().buttons.get(0).x, 1e-9);
        // 424,149 is on the grip of the button now at 347,132, and dragging it to 0,0 shrinks it
        // to the minimum of 24x12.
        play("press 424 149", "move 0 0", "release 0 0");
        assertEquals(24, saved().buttons.get(0).width);
        assertEquals(12, saved().buttons.get(0).height);

        play("click 150 220");
        assertEquals(List.of("Спавн", "New"), saved().buttons.stream().map(button -> button.label).toList());
        // 30,160 selects Спавн, and key 261 removes it as the Remove button would.
        play("click 30 160", "key 261");
        assertEquals(1, saved().buttons.size());

        play("click 250 220");
        assertEquals(BackgroundPattern.DOTS, saved().pattern);
    }

    @Test
    void popupWritesEveryFieldOnSaveAndNothingOnCancel() {
        play("key 85", "click 30 140 1");
        assertInstanceOf(MacroPopupScreen.class, screen());
        // The type command keeps everything after its first five characters, so the label gains "
        // there" with its leading space. Then 120,140 picks COLORS[1], 200,170 leaves confirm at
        // DOUBLE_CLICK, 150,104 focuses the command, and key 259 deletes its last character.
        play("type  there", "click 120 140", "click 200 170", "click 150 104", "key 259");
        // Hidden, the field is read-only; revealed, typing edits the real command again.
        play("click 325 104", "type zz", "click 325 104", "type ?", "click 325 104", "key 257");
        // The third toggle leaves the command hidden, and key 257 saves every field and returns to
        // the editor.
        assertInstanceOf(MacroEditScreen.class, screen());
        MacroButton saved = saved().buttons.get(0);
        assertEquals("Привет there", saved.label);
        assertEquals("Привет?", saved.command);
        assertEquals(Palette.COLORS[1], saved.color);
        assertEquals(ConfirmMode.DOUBLE_CLICK, saved.confirm);
        assertTrue(saved.hidden);

        // Escape cancels the popup, so neither the typed x nor the colour click reaches the live
        // config.
        play("click 30 140 1", "type x", "click 120 140", "key 256");
        assertEquals("Привет there", hello().label);
        assertEquals(Palette.COLORS[1], hello().color);
    }

    @Test
    void configFileIsRepairedOrFallsBack() throws Exception {
        // Each bad value has its own repair: the null entry is dropped, x 5 and y -1 clamp to 1.0
        // and 0.0, width 1000 caps at 400, height 1 rises to 12, the colour becomes
        // Palette.DEFAULT, and null label, confirm and pattern become empty, NONE and GRID.
        Files.writeString(Game.CONFIG, "{\"buttons\": [null, {\"x\": 5, \"y\": -1, \"width\": 1000, \"height\": 1,"
            + " \"color\": 16711680, \"label\": null, \"confirm\": null}], \"pattern\": null}");
        ConfigManager.load();
        MacroConfig config = ConfigManager.get();
        assertEquals(1, config.buttons.size());
        MacroButton button = config.buttons.get(0);
        assertEquals(List.of(1.0, 0.0, 400, 12, Palette.DEFAULT, ""),
            List.of(button.x, button.y, button.width, button.height, button.color, button.label));
        assertEquals(ConfirmMode.NONE, button.confirm);
        assertEquals(BackgroundPattern.GRID, config.pattern);

        Files.writeString(Game.CONFIG, "");
        ConfigManager.load();
        assertEquals(2, ConfigManager.get().buttons.size());
        play("key 84", "click 40 140");
        assertEquals(List.of("[chat] Привет!"), sent());
    }

    @Test
    void editorCyclesSevenPatternsEndingPlain() {
        play("key 85");
        // Rows 35 to 89 are sampled across the full width for each pattern, so seven distinct
        // samples mean each pattern draws differently.
        Set<List<Integer>> looks = new HashSet<>();
        for (BackgroundPattern pattern : BackgroundPattern.values()) {
            assertEquals(pattern, ConfigManager.get().pattern);
            List<Integer> look = new ArrayList<>();
            for (int y = 35; y < 90; y++) {
                for (int x = 0; x < 427; x++) {
                    look.add(pixel(x, y));
                }
            }
            looks.add(look);
            if (pattern == BackgroundPattern.NONE) {
                assertEquals(1, new HashSet<>(look).size(), "plain backdrop");
            }
            // After seven clicks the ordinal wraps as (6+1) % 7 = 0, so GRID is saved again.
            play("click 250 220");
        }
        assertEquals(7, looks.size());
        assertEquals(BackgroundPattern.GRID, saved().pattern);
    }
}
