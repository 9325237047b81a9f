package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Stand-in for Minecraft's draw context, not the real one: it paints on the window's image in GUI
 * pixels, blending translucent colours.
 */
public class class_332 {

    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);

    private final Graphics2D graphics;

    public class_332(BufferedImage image, int scale) {
        graphics = image.createGraphics();
        graphics.scale(scale, scale);
        graphics.setFont(FONT);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_27535(renderer, text, centerX - renderer.method_1727(text.getString()) / 2, y, color);
    }

    /**
     * The text is drawn without a shadow in an AWT monospaced font, whereas the game's method
     * draws it with a shadow in the game font.
     */
    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        graphics.setColor(new Color(color, true));
        graphics.drawString(text.getString(), x, y + 7);
    }
}
