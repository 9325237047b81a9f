package net.minecraft;

/** Stand-in for Minecraft's text renderer, not the real one: a fixed six pixels a character. */
public class class_327 {

    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text.length() * 6;
    }

    /** The longest start of the text that fits in the width. */
    public String method_27523(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width) / 6));
    }
}
