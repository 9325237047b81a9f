package dev.fenleria.wchat.render;

import dev.fenleria.wchat.config.MacroButton;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Draws a single {@link MacroButton}: fill, border and label, or a confirmation prompt while armed.
 */
public final class ButtonRenderer {

    /** Side length, in pixels, of the resize grip drawn in the bottom-right corner. */
    public static final int GRIP_SIZE = 6;

    /**
     * Gray outline for unselected buttons; selected ones switch to opaque white so the selection
     * stands out against any swatch.
     */
    private static final int BORDER = 0xFF8B8B8B;
    private static final int BORDER_SELECTED = 0xFFFFFFFF;
    private static final int TEXT = 0xFFFFFFFF;
    private static final int GRIP = 0xFFFFFFFF;
    /**
     * Added to each RGB channel on hover and clamped at 255, so a fill already near white barely
     * changes.
     */
    private static final int HOVER_BRIGHTEN = 40;
    private static final int TEXT_PADDING = 6;

    private ButtonRenderer() {
    }

    /**
     * Armed replaces both the fill and the label, so hover brightening applies to the armed fill
     * too.
     */
    public static void render(class_332 context, class_327 font, MacroButton button, int screenWidth,
            int screenHeight, boolean hovered, boolean selected, boolean armed) {
        // The button keeps its position as a screen fraction, so the pixel origin is recomputed
        // from the current screen size on every draw.
        int x = button.pixelX(screenWidth);
        int y = button.pixelY(screenHeight);
        int right = x + button.width;
        int bottom = y + button.height;

        int fill = armed ? Palette.ARMED : button.color;
        if (hovered) {
            fill = Palette.brighten(fill, HOVER_BRIGHTEN);
        }
        context.method_25294(x, y, right, bottom, fill);
        drawBorder(context, x, y, right, bottom, selected ? BORDER_SELECTED : BORDER);

        // Armed: the label gives way to a confirmation prompt.
        class_2561 label = armed ? class_2561.method_43471("wchat.confirm.prompt")
                : class_2561.method_43470(font.method_27523(button.label, Math.max(0, button.width - TEXT_PADDING * 2)));
        // Vertical centering: with height 20 and font height 9, the text starts 6 pixels down
        // after the one-pixel nudge.
        context.method_27534(font, label, x + button.width / 2, y + (button.height - font.field_2000) / 2 + 1, TEXT);
    }

    /** Draws the resize grip anchored to a button's bottom-right corner. */
    public static void renderResizeGrip(class_332 context, MacroButton button, int screenWidth, int screenHeight) {
        int right = button.pixelX(screenWidth) + button.width;
        int bottom = button.pixelY(screenHeight) + button.height;
        context.method_25294(right - GRIP_SIZE, bottom - GRIP_SIZE, right, bottom, GRIP);
    }

    /** Draws a 1-pixel outline just inside the given rectangle. */
    public static void drawBorder(class_332 context, int left, int top, int right, int bottom, int color) {
        // Top and bottom rows span the full width; the side columns skip those rows so no pixel is
        // filled twice with a translucent color.
        context.method_25294(left, top, right, top + 1, color);
        context.method_25294(left, bottom - 1, right, bottom, color);
        context.method_25294(left, top + 1, left + 1, bottom - 1, color);
        context.method_25294(right - 1, top + 1, right, bottom - 1, color);
    }
}
