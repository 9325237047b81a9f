/*
 * Edits one macro button's label, command, color, confirm mode and hidden flag inside a centered
 * panel. The constructor copies the target's values into pending fields, and the widgets, the eye
 * and the swatch clicks change only those copies. Save or Enter writes them back to the target,
 * calls ConfigManager.save and shows the parent again. Cancel shows the parent without writing
 * anything. The eye and the color swatches are drawn by hand and hit-tested in the click handler,
 * and every position is computed from panelTop and fieldLeft, so a re-init after a resize lays
 * everything out again.
 */
package dev.fenleria.wchat.screen;

import dev.fenleria.wchat.config.ConfigManager;
import dev.fenleria.wchat.config.ConfirmMode;
import dev.fenleria.wchat.config.MacroButton;
import dev.fenleria.wchat.render.ButtonRenderer;
import dev.fenleria.wchat.render.Palette;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/** Edit a single {@link MacroButton}: label, command (with a hide/reveal eye), color and confirm mode. */
public class MacroPopupScreen extends class_437 {
    private static final int PANEL_WIDTH = 280;
    private static final int PANEL_HEIGHT = 224;

    private static final int FIELD_WIDTH = 240;
    private static final int FIELD_HEIGHT = 20;
    private static final int EYE_SIZE = 16;
    private static final int EYE_GAP = 4;
    private static final int COMMAND_FIELD_WIDTH = FIELD_WIDTH - EYE_SIZE - EYE_GAP;
    private static final int SWATCH_SIZE = 16;
    private static final int SWATCH_GAP = 4;

    private static final int BACKDROP_COLOR = 0xA0000000;
    private static final int PANEL_COLOR = 0xF0181818;
    private static final int PANEL_BORDER = 0xFF8B8B8B;
    private static final int SWATCH_BORDER = 0xFF000000;
    private static final int SWATCH_BORDER_SELECTED = 0xFFFFFFFF;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int EYE_COLOR = 0xFFFFFFFF;
    private static final int EYE_SLASH_COLOR = 0xFFE05050;

    private static final int MAX_LABEL_LENGTH = 64;
    private static final int MAX_COMMAND_LENGTH = 256;

    private final class_437 parent;
    private final MacroButton target;

    private class_342 labelField;
    private class_342 commandField;
    private class_4185 confirmButton;

    /**
     * Pending edits are kept apart from target until saveAndClose, which is what lets cancel
     * discard them.
     */
    private int pendingColor;
    private ConfirmMode pendingConfirm;
    /**
     * This is the real command text. While the command is hidden, the field holds only dots, so
     * the command must never be read back from the field.
     */
    private String pendingCommand;
    private boolean commandHidden;

    public MacroPopupScreen(class_437 parent, MacroButton target) {
        super(class_2561.method_43471("wchat.screen.popup.title"));
        this.parent = parent;
        this.target = target;
        this.pendingColor = target.color;
        this.pendingConfirm = target.confirm;
        this.pendingCommand = target.command;
        this.commandHidden = target.hidden;
    }

    @Override
    protected void method_25426() {
        int left = fieldLeft();
        int top = panelTop();

        // A re-init (window resize) keeps the label being typed, as the pending fields keep the rest.
        String label = labelField == null ? target.label : labelField.method_1882();
        // Each field sits 12 pixels below its caption drawn in render, for example the caption at
        // top + 28 and the field at top + 40.
        labelField = new class_342(field_22793, left, top + 40, FIELD_WIDTH, FIELD_HEIGHT, class_2561.method_43471("wchat.screen.popup.label"));
        labelField.method_1880(MAX_LABEL_LENGTH);
        labelField.method_1852(label);
        method_37063(labelField);

        commandField = new class_342(field_22793, left, top + 86, COMMAND_FIELD_WIDTH, FIELD_HEIGHT, class_2561.method_43471("wchat.screen.popup.command"));
        commandField.method_1880(MAX_COMMAND_LENGTH);
        // While hidden, the field shows placeholder dots, so only real edits update the command.
        commandField.method_1863(text -> {
            if (!commandHidden) {
                pendingCommand = text;
            }
        });
        method_37063(commandField);
        // This runs after the listener is registered, and commandHidden is already set from the
        // target, so filling in the dots here leaves pendingCommand unchanged.
        applyCommandVisibility();

        // The button is kept in a field so cycleConfirm can relabel it in place.
        confirmButton = method_37063(class_4185.method_46430(confirmLabel(), button -> cycleConfirm())
                .method_46434(left, top + 152, FIELD_WIDTH, FIELD_HEIGHT)
                .method_46431());

        // Row 196 pixels below the panel top (224 - 28). Save spans center - 105 to center - 5 and
        // Cancel spans center + 5 to center + 105, leaving a 10-pixel gap centered on the screen.
        int buttonRow = top + PANEL_HEIGHT - 28;
        method_37063(class_4185.method_46430(class_2561.method_43471("wchat.button.save"), button -> saveAndClose())
                .method_46434(field_22789 / 2 - 105, buttonRow, 100, FIELD_HEIGHT)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("wchat.button.cancel"), button -> method_25419())
                .method_46434(field_22789 / 2 + 5, buttonRow, 100, FIELD_HEIGHT)
                .method_46431());

        // The label field gets initial focus.
        method_48265(labelField);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, BACKDROP_COLOR);
        // The panel is 280 wide and the fields are 240, so fields are inset by 20 pixels on each
        // side.
        int left = field_22789 / 2 - PANEL_WIDTH / 2;
        int top = panelTop();
        context.method_25294(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, PANEL_COLOR);
        ButtonRenderer.drawBorder(context, left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, PANEL_BORDER);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Captions, the eye and the swatches are drawn after the super call.
        super.method_25394(context, mouseX, mouseY, delta);

        int left = fieldLeft();
        int top = panelTop();
        context.method_27534(field_22793, field_22785, field_22789 / 2, top + 12, TEXT_COLOR);
        context.method_27535(field_22793, class_2561.method_43471("wchat.screen.popup.label"), left, top + 28, TEXT_COLOR);
        context.method_27535(field_22793, class_2561.method_43471("wchat.screen.popup.command"), left, top + 74, TEXT_COLOR);
        context.method_27535(field_22793, class_2561.method_43471("wchat.screen.popup.color"), left, top + 116, TEXT_COLOR);

        renderEye(context);
        renderSwatches(context);
    }

    private void renderEye(class_332 context) {
        int x = eyeX();
        int y = eyeY();
        ButtonRenderer.drawBorder(context, x, y, x + EYE_SIZE, y + EYE_SIZE, SWATCH_BORDER);
        int cx = x + EYE_SIZE / 2;
        int cy = y + EYE_SIZE / 2;
        // Three bars form the eye outline, widest in the middle, and the 2×2 block below is the
        // pupil in the border color.
        context.method_25294(cx - 5, cy, cx + 5, cy + 1, EYE_COLOR);
        context.method_25294(cx - 4, cy - 2, cx + 4, cy - 1, EYE_COLOR);
        context.method_25294(cx - 4, cy + 1, cx + 4, cy + 2, EYE_COLOR);
        context.method_25294(cx - 1, cy - 1, cx + 1, cy + 1, SWATCH_BORDER);
        if (commandHidden) {
            // Twelve one-pixel steps draw a slash from the top-right corner (x + 14, y + 2)
            // down-left to (x + 3, y + 13).
            for (int i = 0; i < 12; i++) {
                context.method_25294(x + EYE_SIZE - 2 - i, y + 2 + i, x + EYE_SIZE - 1 - i, y + 3 + i, EYE_SLASH_COLOR);
            }
        }
    }

    private void renderSwatches(class_332 context) {
        for (int i = 0; i < Palette.COLORS.length; i++) {
            int x = swatchX(i);
            int y = swatchY();
            int color = Palette.COLORS[i];
            context.method_25294(x, y, x + SWATCH_SIZE, y + SWATCH_SIZE, Palette.opaque(color));
            // Matching is by exact value, so a target color that is not in Palette.COLORS leaves
            // no swatch highlighted.
            boolean selected = color == pendingColor;
            ButtonRenderer.drawBorder(context, x, y, x + SWATCH_SIZE, y + SWATCH_SIZE, selected ? SWATCH_BORDER_SELECTED : SWATCH_BORDER);
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Only the left button is handled here. The eye and the swatches are drawn rather than
        // being widgets, so their hit-testing lives here, ahead of the widgets.
        if (click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // A hit returns true, so the click never reaches the command field underneath or any
            // other widget.
            if (inBox(click, eyeX(), eyeY(), EYE_SIZE, EYE_SIZE)) {
                toggleCommandVisibility();
                return true;
            }
            for (int i = 0; i < Palette.COLORS.length; i++) {
                if (inBox(click, swatchX(i), swatchY(), SWATCH_SIZE, SWATCH_SIZE)) {
                    pendingColor = Palette.COLORS[i];
                    return true;
                }
            }
        }
        // Right and middle clicks, and left clicks outside the eye and swatches, go to the normal
        // widget handling.
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Enter is checked before super, so it saves even while a text field has focus rather than
        // being handled by that field.
        if (input.comp_4795() == GLFW.GLFW_KEY_ENTER || input.comp_4795() == GLFW.GLFW_KEY_KP_ENTER) {
            saveAndClose();
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public void method_25419() {
        // Nothing is written to target here, so pending edits are dropped.
        field_22787.method_1507(parent);
    }

    private void toggleCommandVisibility() {
        // The flag flips before applyCommandVisibility sets the text. When hiding, the dots then
        // reach the listener with commandHidden already true and are ignored. When revealing, the
        // listener just writes pendingCommand back to itself.
        commandHidden = !commandHidden;
        applyCommandVisibility();
    }

    private void applyCommandVisibility() {
        if (commandHidden) {
            commandField.method_1888(false);
            // The dot count follows the command length but is capped at 32, so a 5-character
            // command shows 5 dots and a 50-character one shows 32.
            commandField.method_1852("•".repeat(Math.min(pendingCommand.length(), 32)));
            commandField.method_1870(false);
        } else {
            commandField.method_1888(true);
            commandField.method_1852(pendingCommand);
        }
    }

    private void cycleConfirm() {
        pendingConfirm = pendingConfirm.next();
        confirmButton.method_25355(confirmLabel());
    }

    private class_2561 confirmLabel() {
        return class_2561.method_43469("wchat.button.confirm", class_2561.method_43471(pendingConfirm.translationKey()));
    }

    private void saveAndClose() {
        // The label is read straight from the field. The other values come from the pending
        // copies, because the command field may only hold dots.
        target.label = labelField.method_1882();
        target.command = pendingCommand;
        target.color = pendingColor;
        target.confirm = pendingConfirm;
        target.hidden = commandHidden;
        // The config is saved before the parent screen is shown again.
        ConfigManager.save();
        field_22787.method_1507(parent);
    }

    private static boolean inBox(class_11909 click, int x, int y, int w, int h) {
        // Ranges are half-open. For the 16-pixel eye, offsets 0 to 15 hit and offset 16 misses, so
        // neighbouring swatches 20 apart never both match a click.
        return click.comp_4798() >= x && click.comp_4798() < x + w && click.comp_4799() >= y && click.comp_4799() < y + h;
    }

    private int fieldLeft() {
        return field_22789 / 2 - FIELD_WIDTH / 2;
    }

    private int eyeX() {
        // The eye sits in the EYE_SIZE + EYE_GAP space left to the right of the shorter command
        // field. For example, 240 - 16 - 4 = 220 wide, so the eye starts at offset 224, aligned
        // with the right edge of the full field.
        return fieldLeft() + FIELD_WIDTH - EYE_SIZE;
    }

    private int eyeY() {
        // This centers the 16-pixel eye vertically in the 20-pixel command row: (20 - 16) / 2 = 2
        // pixels below the field top.
        return panelTop() + 86 + (FIELD_HEIGHT - EYE_SIZE) / 2;
    }

    private int swatchX(int index) {
        // Swatches step by 20 pixels (16 + 4), so index 3 starts 60 pixels right of the field's
        // left edge.
        return fieldLeft() + index * (SWATCH_SIZE + SWATCH_GAP);
    }

    private int swatchY() {
        // Ten pixels below the color caption at top + 116.
        return panelTop() + 126;
    }

    private int panelTop() {
        // On a 480-pixel-high screen the panel top is 240 - 112 = 128.
        return field_22790 / 2 - PANEL_HEIGHT / 2;
    }
}
