package dev.fenleria.wchat.config;

import dev.fenleria.wchat.render.Palette;

import java.util.UUID;

/**
 * One macro button.
 *
 * <p>Position is stored as <b>fractions of the screen</b> (0.0–1.0),
 * not as pixels. Pixels are derived at render time from the current screen
 * width/height.
 *
 * <p>Gson creates buttons through the no-arg constructor and then overwrites
 * the fields found in the file.
 */
public class MacroButton {

    public static final int MIN_WIDTH = 24;
    public static final int MIN_HEIGHT = 12;
    public static final int MAX_WIDTH = 400;
    public static final int MAX_HEIGHT = 64;

    /** Short random identifier used to tell buttons apart. */
    public String id = newId();

    /** Left edge as a fraction of the screen width, 0.0–1.0. */
    public double x;

    /** Top edge as a fraction of the screen height, 0.0–1.0. */
    public double y;

    /** Width in pixels. */
    public int width;

    /** Height in pixels. */
    public int height;

    /** What is shown on the button. */
    public String label;

    /** What is sent: text, or a command starting with {@code /}. */
    public String command;

    /** ARGB background color of the button. */
    public int color;

    /** Click policy, see {@link ConfirmMode}. */
    public ConfirmMode confirm;

    public boolean hidden;

    /** Used by Gson: the fields are overwritten right away. */
    public MacroButton() {
        this("", "", 0.02, 0.50);
    }

    public MacroButton(String label, String command, double x, double y) {
        this.x = x;
        this.y = y;
        this.width = 80;
        this.height = 20;
        this.label = label;
        this.command = command;
        this.color = Palette.DEFAULT;
        this.confirm = ConfirmMode.NONE;
    }

    public static String newId() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    public int pixelX(int screenWidth) {
        return (int) Math.round(x * screenWidth);
    }

    public int pixelY(int screenHeight) {
        return (int) Math.round(y * screenHeight);
    }

    /** Places the button at the given pixel position and stores it as a fraction. */
    public void moveToPixels(int pixelX, int pixelY, int screenWidth, int screenHeight) {
        if (screenWidth <= 0 || screenHeight <= 0) {
            return;
        }
        // Keep the button fully inside the screen: nothing is ever lost off-screen.
        int clampedX = clamp(pixelX, 0, Math.max(0, screenWidth - width));
        int clampedY = clamp(pixelY, 0, Math.max(0, screenHeight - height));
        this.x = clampedX / (double) screenWidth;
        this.y = clampedY / (double) screenHeight;
    }

    /**
     * Width is kept in 24–400 and height in 12–64; a drag past either bound just stops there.
     */
    public void resize(int newWidth, int newHeight) {
        this.width = clamp(newWidth, MIN_WIDTH, MAX_WIDTH);
        this.height = clamp(newHeight, MIN_HEIGHT, MAX_HEIGHT);
    }

    /**
     * Left and top edges are inclusive, right and bottom exclusive, so adjacent buttons never both
     * match.
     */
    public boolean contains(double mouseX, double mouseY, int screenWidth, int screenHeight) {
        int left = pixelX(screenWidth);
        int top = pixelY(screenHeight);
        return mouseX >= left && mouseX < left + width
            && mouseY >= top && mouseY < top + height;
    }

    /** True when the point is on the bottom-right resize grip. */
    public boolean isOverResizeGrip(double mouseX, double mouseY, int screenWidth, int screenHeight, int gripSize) {
        int right = pixelX(screenWidth) + width;
        int bottom = pixelY(screenHeight) + height;
        return mouseX >= right - gripSize && mouseX < right
            && mouseY >= bottom - gripSize && mouseY < bottom;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
