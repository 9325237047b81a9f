/*
 * Adds the macro buttons to class_408 with two Mixin injections. One runs at the tail of
 * method_25394 and draws the pattern, the buttons, the hint and the toggle. The other runs at the
 * head of method_25402 and routes clicks before the screen handles them. Per-instance state links
 * the two: the overlay flag, the selected button, the drag mode and the grab offset. An overlay
 * left click records a move or resize drag, and each later render applies it until GLFW reports
 * the left button up. Both injections do nothing while enabled is off.
 */
package dev.fenleria.wchat.mixin;

import dev.fenleria.wchat.chat.ConfirmState;
import dev.fenleria.wchat.chat.MacroSender;
import dev.fenleria.wchat.config.ConfigManager;
import dev.fenleria.wchat.config.MacroButton;
import dev.fenleria.wchat.render.ButtonRenderer;
import dev.fenleria.wchat.render.PatternRenderer;
import dev.fenleria.wchat.screen.MacroConfirmScreen;
import dev.fenleria.wchat.screen.MacroPopupScreen;

import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Draws the macro buttons on the chat screen and handles the overlay toggle
 * and edit mode there.
 *
 * <p>Two modes share the same buttons:
 * <ul>
 *   <li><b>Send mode</b> (default): clicking a macro sends its command,
 *       following its confirm mode.</li>
 *   <li><b>Overlay mode</b> (the toggle button, {@link #wchat$overlay}): the
 *       config background is drawn; macros can be dragged, resized and
 *       edited via right-click.</li>
 * </ul>
 */
@Mixin(class_408.class)
public abstract class ChatScreenMixin extends class_437 {

    /**
     * The toggle sits TOGGLE_MARGIN pixels from the top and right edges. On a 320-wide screen it
     * covers x 280–313 and y 6–17.
     */
    @Unique
    private static final int TOGGLE_WIDTH = 34;

    @Unique
    private static final int TOGGLE_HEIGHT = 12;

    @Unique
    private static final int TOGGLE_MARGIN = 6;

    @Unique
    private static final int DRAG_NONE = 0;

    @Unique
    private static final int DRAG_MOVE = 1;

    @Unique
    private static final int DRAG_RESIZE = 2;

    /**
     * Kept per screen instance, so a new chat screen starts in send mode with nothing selected.
     */
    @Unique
    private boolean wchat$overlay;

    /**
     * Set by every overlay click, to null on a miss; it is also the target of any drag.
     */
    @Unique
    private MacroButton wchat$selected;

    @Unique
    private int wchat$dragMode = DRAG_NONE;

    /** Cursor-to-corner offset captured at the start of a move drag. */
    @Unique
    private int wchat$grabX;

    /**
     * The grab offset keeps the same point of the button under the cursor while it moves. For
     * example, clicking 10 px right of its left edge gives wchat$grabX 10.
     */
    @Unique
    private int wchat$grabY;

    protected ChatScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void wchat$renderMacroButtons(class_332 context, int mouseX, int mouseY,
                                          float deltaTicks, CallbackInfo ci) {
        if (!ConfigManager.get().enabled) {
            return;
        }

        // Drag updates run before drawing so the buttons appear at this frame's cursor position.
        if (wchat$overlay) {
            wchat$updateDrag(mouseX, mouseY);
            PatternRenderer.render(context, ConfigManager.get().pattern, this.field_22789, this.field_22790);
        }

        for (MacroButton button : ConfigManager.get().buttons) {
            boolean hovered = button.contains(mouseX, mouseY, this.field_22789, this.field_22790);
            boolean selected = wchat$overlay && button == wchat$selected;
            // The armed highlight shows only in send mode, and calling isArmed also clears an arm
            // whose window has expired.
            boolean armed = !wchat$overlay && ConfirmState.isArmed(button);
            ButtonRenderer.render(context, this.field_22793, button,
                this.field_22789, this.field_22790, hovered, selected, armed);

            if (wchat$overlay && (hovered || selected)) {
                // The grip is shown only on the hovered or selected button.
                ButtonRenderer.renderResizeGrip(context, button, this.field_22789, this.field_22790);
            }
        }

        if (wchat$overlay) {
            context.method_27534(this.field_22793,
                class_2561.method_43471("wchat.overlay.hint"), this.field_22789 / 2, this.field_22790 - 40, 0xFFFFFFFF);
        }

        wchat$renderToggle(context, mouseX, mouseY);
    }

    @Unique
    private void wchat$renderToggle(class_332 context, int mouseX, int mouseY) {
        int left = wchat$toggleLeft();
        int top = TOGGLE_MARGIN;
        int right = left + TOGGLE_WIDTH;
        int bottom = top + TOGGLE_HEIGHT;

        boolean hovered = mouseX >= left && mouseX < right && mouseY >= top && mouseY < bottom;

        int background = wchat$overlay ? 0xC0206020 : hovered ? 0xC0303030 : 0xC0101010;
        int border = wchat$overlay ? 0xFF60D060 : 0xFF8B8B8B;

        context.method_25294(left, top, right, bottom, background);
        ButtonRenderer.drawBorder(context, left, top, right, bottom, border);
        context.method_27534(this.field_22793,
            class_2561.method_43471("wchat.overlay.toggle"), left + TOGGLE_WIDTH / 2, top + 2, 0xFFFFFFFF);
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void wchat$handleMacroClick(class_11909 click, boolean doubled,
                                        CallbackInfoReturnable<Boolean> cir) {
        if (!ConfigManager.get().enabled) {
            return;
        }

        // The toggle is tested first, so it works in both modes and wins over any macro button
        // beneath it. Switching mode drops the selection and any drag.
        if (click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT && wchat$overToggle(click.comp_4798(), click.comp_4799())) {
            wchat$overlay = !wchat$overlay;
            wchat$selected = null;
            wchat$dragMode = DRAG_NONE;
            cir.setReturnValue(true);
            return;
        }

        // Overlay clicks never send macros; clicks that hit no button fall through to the screen.
        if (wchat$overlay) {
            if (wchat$handleEditClick(click)) {
                cir.setReturnValue(true);
            }
            return;
        }

        // In send mode only the left button triggers macros; other buttons reach the screen
        // unchanged.
        if (click.method_74245() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return;
        }

        wchat$handleSendClick(click, cir);
    }

    @Unique
    private void wchat$handleSendClick(class_11909 click, CallbackInfoReturnable<Boolean> cir) {
        List<MacroButton> buttons = ConfigManager.get().buttons;

        // Iterate from the end: the last button drawn is on top.
        for (int i = buttons.size() - 1; i >= 0; i--) {
            MacroButton button = buttons.get(i);
            if (!button.contains(click.comp_4798(), click.comp_4799(), this.field_22789, this.field_22790)) {
                continue;
            }

            // With DOUBLE_CLICK, the first click arms the button for 3000 ms and is swallowed. A
            // second click inside that window clears the arm and fires; a later click arms it
            // again.
            switch (button.confirm) {
                case NONE -> wchat$fire(button);
                case DOUBLE_CLICK -> {
                    if (ConfirmState.isArmed(button)) {
                        ConfirmState.clear();
                        wchat$fire(button);
                    } else {
                        ConfirmState.arm(button);
                    }
                }
                // DIALOG sends nothing here; a MacroConfirmScreen for the button is passed to
                // field_22787.method_1507 instead.
                case DIALOG -> this.field_22787.method_1507(new MacroConfirmScreen(button));
            }

            // Only the topmost hit is handled, and setting the return value cancels the original
            // click method.
            cir.setReturnValue(true);
            return;
        }
    }

    @Unique
    private boolean wchat$handleEditClick(class_11909 click) {
        MacroButton hit = wchat$findAt(click.comp_4798(), click.comp_4799());

        // Selection follows every overlay click, so clicking empty space deselects.
        wchat$selected = hit;

        if (hit == null) {
            wchat$dragMode = DRAG_NONE;
            return false;
        }

        if (click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            // A right click opens the popup editor for the hit button and starts no drag.
            this.field_22787.method_1507(new MacroPopupScreen(this, hit));
            return true;
        }

        if (click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // The grip is tested before move so corner clicks resize.
            if (hit.isOverResizeGrip(click.comp_4798(), click.comp_4799(), this.field_22789, this.field_22790, ButtonRenderer.GRIP_SIZE)) {
                wchat$dragMode = DRAG_RESIZE;
            } else {
                wchat$dragMode = DRAG_MOVE;
                // Rounding the double cursor matches how pixelX and pixelY round the stored
                // fractions.
                wchat$grabX = (int) Math.round(click.comp_4798()) - hit.pixelX(this.field_22789);
                wchat$grabY = (int) Math.round(click.comp_4799()) - hit.pixelY(this.field_22790);
            }
            return true;
        }

        return false;
    }

    /**
     * Applies an ongoing drag from the mouse position. Runs every frame the
     * screen renders in overlay mode.
     */
    @Unique
    private void wchat$updateDrag(int mouseX, int mouseY) {
        if (wchat$dragMode == DRAG_NONE || wchat$selected == null) {
            return;
        }

        // The button state is polled from GLFW through the window handle, so a release anywhere
        // ends the drag on the next render.
        long window = class_310.method_1551().method_22683().method_4490();
        if (GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT) != GLFW.GLFW_PRESS) {
            // The left button is up: end the drag and save the result.
            wchat$dragMode = DRAG_NONE;
            // Saving once per drag, on release, keeps disk writes out of the per-frame path.
            ConfigManager.save();
            return;
        }

        // moveToPixels clamps the button inside the screen, so dragging past the right edge of a
        // 320-wide screen pins an 80-wide button at x 240.
        if (wchat$dragMode == DRAG_MOVE) {
            wchat$selected.moveToPixels(
                mouseX - wchat$grabX, mouseY - wchat$grabY, this.field_22789, this.field_22790);
        } else {
            // Sets the size to the cursor's distance from the top-left corner, then resize clamps
            // it. A cursor 150 px right and 5 px below the corner gives width 150 and height 12.
            wchat$selected.resize(
                mouseX - wchat$selected.pixelX(this.field_22789),
                mouseY - wchat$selected.pixelY(this.field_22790));
        }
    }

    @Unique
    private MacroButton wchat$findAt(double mouseX, double mouseY) {
        List<MacroButton> buttons = ConfigManager.get().buttons;
        // Searches from the end to match the draw order, so the topmost overlapping button wins.
        for (int i = buttons.size() - 1; i >= 0; i--) {
            MacroButton button = buttons.get(i);
            if (button.contains(mouseX, mouseY, this.field_22789, this.field_22790)) {
                return button;
            }
        }
        return null;
    }

    @Unique
    private boolean wchat$overToggle(double mouseX, double mouseY) {
        int left = wchat$toggleLeft();
        return mouseX >= left && mouseX < left + TOGGLE_WIDTH
            && mouseY >= TOGGLE_MARGIN && mouseY < TOGGLE_MARGIN + TOGGLE_HEIGHT;
    }

    @Unique
    private int wchat$toggleLeft() {
        // Recomputed on every call, so the toggle stays right-aligned if field_22789 changes.
        return this.field_22789 - TOGGLE_WIDTH - TOGGLE_MARGIN;
    }

    /** Sends the macro and closes the chat screen. */
    @Unique
    private void wchat$fire(MacroButton macro) {
        MacroSender.send(macro.command);
        this.method_25419();
    }
}
