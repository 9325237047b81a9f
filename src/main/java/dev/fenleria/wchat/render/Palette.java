package dev.fenleria.wchat.render;

/**
 * The fixed button palette plus small pure color helpers.
 */
public final class Palette {

    /** Twelve swatches, all at the same 0xC0 alpha. */
    public static final int[] COLORS = {
            0xC0101010, // charcoal
            0xC0A02020, // red
            0xC0B05A10, // orange
            0xC08A7A10, // mustard
            0xC02A7A2A, // green
            0xC0108050, // sea green
            0xC0107C8C, // teal
            0xC01F4FA0, // blue
            0xC05A2FA0, // purple
            0xC0A0308A, // magenta
            0xC06A4A2A, // brown
            0xC0606060  // grey
    };

    /** The default swatch used for a freshly created button. */
    public static final int DEFAULT = COLORS[0];

    /** Fill shown on an armed button. */
    public static final int ARMED = 0xE0C02020;

    private Palette() {
    }

    /** Whether a color is one of the {@linkplain #COLORS palette swatches}. */
    public static boolean isKnown(int argb) {
        // Exact ARGB match, so a color that differs only in alpha is treated as unknown.
        for (int color : COLORS) {
            if (color == argb) {
                return true;
            }
        }
        return false;
    }

    /** Lightens the RGB channels, keeping the alpha byte, saturating at white. */
    public static int brighten(int argb, int amount) {
        // Unsigned shift keeps the alpha byte positive; the later shift back to bit 24 restores it
        // exactly.
        int a = (argb >>> 24) & 0xFF;
        // Example with amount 40: red 0xF0 becomes 0xFF rather than carrying into the alpha byte.
        int r = Math.min(0xFF, ((argb >> 16) & 0xFF) + amount);
        int g = Math.min(0xFF, ((argb >> 8) & 0xFF) + amount);
        int b = Math.min(0xFF, (argb & 0xFF) + amount);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Returns {@code argb} with its alpha forced to fully opaque. */
    public static int opaque(int argb) {
        // Keeps only the low 24 RGB bits, so the old alpha never leaks through.
        return 0xFF000000 | (argb & 0xFFFFFF);
    }
}
