/*
 * Shows a prompt for one macro button over a dimmed screen: the background pass draws the
 * full-screen backdrop and a centred bordered panel, and the render pass then writes the title,
 * the button's label and its command on top. Send hands the command to MacroSender; Send, Cancel
 * and closing all set the current screen to null instead of returning to an earlier screen. Panel
 * and widget positions all come from panelTop and the screen centre, so they stay aligned.
 */
package dev.fenleria.wchat.screen;

import dev.fenleria.wchat.chat.MacroSender;
import dev.fenleria.wchat.config.MacroButton;
import dev.fenleria.wchat.render.ButtonRenderer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * The "are you sure" screen for a macro: a dark 300x120 panel, the target button's label
 * and command (masked when hidden), and Send / Cancel buttons.
 */
public class MacroConfirmScreen extends class_437 {

    private static final int PANEL_WIDTH = 300;
    private static final int PANEL_HEIGHT = 120;
    private static final int BACKDROP_COLOR = 0xA0000000;
    private static final int PANEL_COLOR = 0xF0181818;
    private static final int PANEL_BORDER = 0xFF8B8B8B;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int MACRO_COLOR = 0xFFFFD070;

    private final MacroButton target;

    public MacroConfirmScreen(MacroButton target) {
        super(class_2561.method_43471("wchat.screen.confirm.title"));
        this.target = target;
    }

    @Override
    protected void method_25426() {
        // Button tops sit 32 pixels above the panel bottom, leaving 12 pixels below the
        // 20-pixel-tall buttons.
        int buttonY = panelTop() + PANEL_HEIGHT - 32;
        // Send spans centre - 105 to centre - 5 and Cancel centre + 5 to centre + 105, a 10-pixel
        // gap straddling the middle.
        method_37063(class_4185.method_46430(class_2561.method_43471("wchat.button.send"), button -> send())
                .method_46434(field_22789 / 2 - 105, buttonY, 100, 20)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("wchat.button.cancel"), button -> method_25419())
                .method_46434(field_22789 / 2 + 5, buttonY, 100, 20)
                .method_46431());
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float tickDelta) {
        context.method_25294(0, 0, field_22789, field_22790, BACKDROP_COLOR);
        int left = field_22789 / 2 - PANEL_WIDTH / 2;
        int top = panelTop();
        context.method_25294(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, PANEL_COLOR);
        ButtonRenderer.drawBorder(context, left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, PANEL_BORDER);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float tickDelta) {
        super.method_25394(context, mouseX, mouseY, tickDelta);

        int top = panelTop();
        context.method_27534(field_22793, field_22785, field_22789 / 2, top + 14, TEXT_COLOR);
        context.method_27534(field_22793, class_2561.method_43470(target.label), field_22789 / 2, top + 38, TEXT_COLOR);

        // Masking prints one bullet per character but caps at 24, so a 30-character hidden command
        // shows 24 bullets.
        String shown = target.hidden ? "\u2022".repeat(Math.min(target.command.length(), 24)) : target.command;
        // Trimmed to 276 pixels, leaving 12 on each side inside the centred 300-pixel panel.
        String macro = field_22793.method_27523(shown, PANEL_WIDTH - 24);
        context.method_27534(field_22793, class_2561.method_43470(macro), field_22789 / 2, top + 58, MACRO_COLOR);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** Sends the wrapped command and closes the whole GUI. */
    private void send() {
        MacroSender.send(target.command);
        field_22787.method_1507(null);
    }

    private int panelTop() {
        return field_22790 / 2 - PANEL_HEIGHT / 2;
    }
}
