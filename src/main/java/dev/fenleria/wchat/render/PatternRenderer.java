/*
 * Fills a width-by-height area with one of several translucent white backdrops chosen by the
 * pattern value: a line grid, a dot lattice, stepped sine waves, or a tiled 8x8 bitmap. Bitmaps
 * are scaled up two times and laid out in rows that alternate between no shift and a half-cell
 * shift. Each stamp row is drawn as runs of set bits rather than one rectangle per pixel.
 */
package dev.fenleria.wchat.render;

import dev.fenleria.wchat.config.BackgroundPattern;

import net.minecraft.class_332;

/**
 * Draws the decorative tiled pattern behind the edit screen, in translucent white.
 */
public final class PatternRenderer {

    /** White at a low alpha. */
    private static final int COLOR = 0x22FFFFFF;

    /**
     * Grid lines and dots both repeat every 20 pixels from the origin, so the two patterns share
     * the same lattice points.
     */
    private static final int GRID_STEP = 20;
    private static final int DOT_STEP = 20;
    private static final int STAMP_STEP = 48;
    private static final int STAMP_SCALE = 2;
    private static final int WAVE_ROW_STEP = 40;
    private static final int WAVE_SEGMENT = 6;
    /**
     * One sine period spans 48 pixels, so 6-pixel segments draw each period as 8 steps; the height
     * is the peak offset above or below the row.
     */
    private static final double WAVE_LENGTH = 48.0;
    private static final double WAVE_HEIGHT = 6.0;

    // 8x8 bitmaps, MSB = leftmost column.
    private static final int[] HEART = {
            0b01100110, 0b11111111, 0b11111111, 0b11111111,
            0b01111110, 0b00111100, 0b00011000, 0b00000000
    };
    private static final int[] STAR = {
            0b00011000, 0b00011000, 0b00111100, 0b11111111,
            0b11111111, 0b00111100, 0b01100110, 0b01000010
    };
    private static final int[] W_LOGO = {
            0b10000001, 0b10000001, 0b10000001, 0b10100101,
            0b10100101, 0b10100101, 0b11011011, 0b01000010
    };

    private PatternRenderer() {
    }

    /**
     * Constants not listed fall to the empty default and draw nothing; a null pattern throws
     * NullPointerException from the switch.
     */
    public static void render(class_332 context, BackgroundPattern pattern, int width, int height) {
        switch (pattern) {
            case GRID -> renderGrid(context, width, height);
            case DOTS -> renderDots(context, width, height);
            case WAVES -> renderWaves(context, width, height);
            case HEARTS -> renderStamps(context, width, height, HEART);
            case STARS -> renderStamps(context, width, height, STAR);
            case WLOGO -> renderStamps(context, width, height, W_LOGO);
            default -> {
            }
        }
    }

    private static void renderGrid(class_332 context, int width, int height) {
        for (int x = 0; x < width; x += GRID_STEP) {
            context.method_25294(x, 0, x + 1, height, COLOR);
        }
        for (int y = 0; y < height; y += GRID_STEP) {
            context.method_25294(0, y, width, y + 1, COLOR);
        }
    }

    private static void renderDots(class_332 context, int width, int height) {
        for (int y = 0; y < height; y += DOT_STEP) {
            for (int x = 0; x < width; x += DOT_STEP) {
                context.method_25294(x, y, x + 2, y + 2, COLOR);
            }
        }
    }

    private static void renderWaves(class_332 context, int width, int height) {
        for (int row = DOT_STEP; row < height; row += WAVE_ROW_STEP) {
            for (int x = 0; x < width; x += WAVE_SEGMENT) {
                // x / WAVE_LENGTH is double division, so nothing is truncated: x = 12 is a quarter
                // turn giving y = row + 6, and x = 36 gives y = row - 6.
                double phase = (2.0 * Math.PI) * (x / WAVE_LENGTH);
                int y = row + (int) Math.round(WAVE_HEIGHT * Math.sin(phase));
                context.method_25294(x, y, x + WAVE_SEGMENT, y + 2, COLOR);
            }
        }
    }

    private static void renderStamps(class_332 context, int width, int height, int[] stamp) {
        int size = 8 * STAMP_SCALE;
        int row = 0;
        for (int y = 0; y < height; y += STAMP_STEP, row++) {
            // Offset every other row by half a cell for a brick layout.
            int offset = row % 2 == 0 ? 0 : STAMP_STEP / 2;
            // Shifted rows start at x = -24; that stamp ends at -8 and drawStamp skips it, so
            // those rows first show a stamp at x = 24.
            for (int x = -offset; x < width; x += STAMP_STEP) {
                drawStamp(context, x, y, stamp, size);
            }
        }
    }

    private static void drawStamp(class_332 context, int originX, int originY, int[] stamp, int size) {
        if (originX + size < 0 || originY + size < 0) {
            return;
        }
        for (int row = 0; row < stamp.length; row++) {
            int bits = stamp[row];
            for (int col = 0; col < 8; col++) {
                if ((bits & (1 << (7 - col))) == 0) {
                    continue;
                }
                // Merge a horizontal run of set bits into one fill.
                int start = col;
                while (col < 8 && (bits & (1 << (7 - col))) != 0) {
                    col++;
                }
                context.method_25294(
                        originX + start * STAMP_SCALE, originY + row * STAMP_SCALE,
                        originX + col * STAMP_SCALE, originY + (row + 1) * STAMP_SCALE,
                        COLOR);
                // Stepping back one leaves the outer increment landing on the clear bit or 8 that
                // ended the run.
                col--; // outer loop increments
            }
        }
    }
}
