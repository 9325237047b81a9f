/*
 * Edits the button list held in ConfigManager.get().buttons directly, so each change is live in
 * the config and is followed by ConfigManager.save(). A press picks the topmost button under the
 * cursor and selects it; a right press opens MacroPopupScreen on it, and a left press starts a
 * resize if it hit the grip or else a move, recording the cursor's offset from the button's
 * corner. Drag events apply that mode to the selection, and release clears it and saves once.
 * Remove is enabled only while something is selected, and closing saves and returns to the parent
 * screen.
 */
package dev.fenleria.wchat.screen;

import dev.fenleria.wchat.config.ConfigManager;
import dev.fenleria.wchat.config.MacroButton;
import dev.fenleria.wchat.render.ButtonRenderer;
import dev.fenleria.wchat.render.PatternRenderer;

import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * The button editor.
 *
 * <p>Drag a button to move it, drag its bottom-right grip to resize, right-click to open
 * {@link MacroPopupScreen}, and use the toolbar to add / remove buttons or cycle the
 * background pattern. Delete removes the selected button.
 */
public class MacroEditScreen extends class_437 {

    private static final int BACKDROP_COLOR = 0x66000000;
    private static final int HINT_COLOR = 0xFFFFFFFF;
    private static final int TOOLBAR_BUTTON_WIDTH = 100;
    private static final int TOOLBAR_GAP = 5;

    private enum DragMode {
        NONE, MOVE, RESIZE
    }

    private final class_437 parent;

    private MacroButton selected;
    private DragMode mode = DragMode.NONE;
    /**
     * Cursor offset from the button's top-left at press time: a button at x = 100 clicked at x =
     * 130 and dragged to 200 lands at 170 instead of snapping its corner to the cursor.
     */
    private int grabOffsetX;
    private int grabOffsetY;

    private class_4185 removeButton;
    private class_4185 patternButton;

    public MacroEditScreen(class_437 parent) {
        super(class_2561.method_43471("wchat.screen.edit.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int y = field_22790 - 28;
        // Four buttons and three gaps span 415 pixels; integer halving centres them, e.g. width
        // 427 gives left = 213 - 207 = 6.
        int left = field_22789 / 2 - (TOOLBAR_BUTTON_WIDTH * 4 + TOOLBAR_GAP * 3) / 2;
        int step = TOOLBAR_BUTTON_WIDTH + TOOLBAR_GAP;

        method_37063(class_4185.method_46430(class_2561.method_43471("wchat.button.add"), button -> addMacro())
                .method_46434(left, y, TOOLBAR_BUTTON_WIDTH, 20)
                .method_46431());
        removeButton = method_37063(class_4185.method_46430(class_2561.method_43471("wchat.button.remove"), button -> removeSelected())
                .method_46434(left + step, y, TOOLBAR_BUTTON_WIDTH, 20)
                .method_46431());
        patternButton = method_37063(class_4185.method_46430(patternLabel(), button -> cyclePattern())
                .method_46434(left + step * 2, y, TOOLBAR_BUTTON_WIDTH, 20)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("wchat.button.done"), button -> method_25419())
                .method_46434(left + step * 3, y, TOOLBAR_BUTTON_WIDTH, 20)
                .method_46431());

        // Widgets are rebuilt on every init, so the new Remove button must be re-synced with any
        // selection that is still held.
        refreshRemoveButton();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float tickDelta) {
        context.method_25294(0, 0, field_22789, field_22790, BACKDROP_COLOR);
        PatternRenderer.render(context, ConfigManager.get().pattern, field_22789, field_22790);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float tickDelta) {
        super.method_25394(context, mouseX, mouseY, tickDelta);

        // List order is draw order: later buttons paint over earlier ones, which is why findAt
        // scans backwards.
        for (MacroButton macro : macros()) {
            boolean hovered = macro.contains(mouseX, mouseY, field_22789, field_22790);
            ButtonRenderer.render(context, field_22793, macro, field_22789, field_22790, hovered, macro == selected, false);
            if (hovered || macro == selected) {
                ButtonRenderer.renderResizeGrip(context, macro, field_22789, field_22790);
            }
        }

        context.method_27534(field_22793, field_22785, field_22789 / 2, 8, HINT_COLOR);
        context.method_27534(field_22793, class_2561.method_43471("wchat.screen.edit.hint"), field_22789 / 2, 22, HINT_COLOR);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        // Toolbar widgets get the press first, so clicking them leaves the selection unchanged.
        if (super.method_25402(click, doubleClick)) {
            return true;
        }

        MacroButton hit = findAt(click.comp_4798(), click.comp_4799());
        // Pressing empty space clears the selection and turns Remove's flag off.
        selected = hit;
        refreshRemoveButton();

        if (hit == null) {
            mode = DragMode.NONE;
            return false;
        }

        if (click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            field_22787.method_1507(new MacroPopupScreen(this, hit));
            return true;
        }

        if (click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // A press only reaches here when it is inside the button, so the grip test must come
            // before falling back to a move.
            if (hit.isOverResizeGrip(click.comp_4798(), click.comp_4799(), field_22789, field_22790, ButtonRenderer.GRIP_SIZE)) {
                mode = DragMode.RESIZE;
            } else {
                mode = DragMode.MOVE;
                grabOffsetX = (int) Math.round(click.comp_4798()) - hit.pixelX(field_22789);
                grabOffsetY = (int) Math.round(click.comp_4799()) - hit.pixelY(field_22790);
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean method_25403(class_11909 click, double dx, double dy) {
        if (selected != null && mode != DragMode.NONE) {
            int mouseX = (int) Math.round(click.comp_4798());
            int mouseY = (int) Math.round(click.comp_4799());
            if (mode == DragMode.MOVE) {
                selected.moveToPixels(mouseX - grabOffsetX, mouseY - grabOffsetY, field_22789, field_22790);
            } else {
                // Resize gets the cursor's distance from the button's top-left, e.g. a button at x
                // = 100 dragged to x = 180 gets a width argument of 80.
                selected.resize(mouseX - selected.pixelX(field_22789), mouseY - selected.pixelY(field_22790));
            }
            return true;
        }
        return super.method_25403(click, dx, dy);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Saving here, once per gesture, avoids writing the config on every motion event.
        if (mode != DragMode.NONE) {
            mode = DragMode.NONE;
            ConfigManager.save();
            return true;
        }
        return super.method_25406(click);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Delete is consumed only while a button is selected; otherwise the key goes to the
        // default handling.
        if (input.comp_4795() == GLFW.GLFW_KEY_DELETE && selected != null) {
            removeSelected();
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public void method_25419() {
        ConfigManager.save();
        field_22787.method_1507(parent);
    }

    /** Adds a button at the 5%/40% spawn spot and immediately opens it for editing. */
    private void addMacro() {
        MacroButton macro = new MacroButton(class_2561.method_43471("wchat.button.newLabel").getString(), "", 0.05, 0.40);
        // Appending puts the new button last, so it draws on top and is the first match for
        // findAt.
        macros().add(macro);
        selected = macro;
        refreshRemoveButton();
        ConfigManager.save();
        field_22787.method_1507(new MacroPopupScreen(this, macro));
    }

    private void removeSelected() {
        if (selected == null) {
            return;
        }
        macros().remove(selected);
        selected = null;
        // Mode is reset along with the selection so no drag state outlives the removed button.
        mode = DragMode.NONE;
        refreshRemoveButton();
        ConfigManager.save();
    }

    /** Cycles to the next background and persists it immediately. */
    private void cyclePattern() {
        ConfigManager.get().pattern = ConfigManager.get().pattern.next();
        // The toolbar label is built once in init, so it is replaced here to show the new pattern.
        patternButton.method_25355(patternLabel());
        ConfigManager.save();
    }

    private class_2561 patternLabel() {
        return class_2561.method_43469("wchat.button.pattern",
                class_2561.method_43471(ConfigManager.get().pattern.translationKey()));
    }

    /**
     * Ties Remove's field_22763 flag to whether a selection exists; the null check covers calls
     * made before init assigns the widget.
     */
    private void refreshRemoveButton() {
        if (removeButton != null) {
            removeButton.field_22763 = selected != null;
        }
    }

    /** The topmost button under the cursor; later buttons draw on top, so they win. */
    private MacroButton findAt(double mouseX, double mouseY) {
        List<MacroButton> macros = macros();
        for (int i = macros.size() - 1; i >= 0; i--) {
            MacroButton macro = macros.get(i);
            if (macro.contains(mouseX, mouseY, field_22789, field_22790)) {
                return macro;
            }
        }
        return null;
    }

    /**
     * Returns the config object's own list, so adds and removes here change the config directly.
     */
    private static List<MacroButton> macros() {
        return ConfigManager.get().buttons;
    }
}
