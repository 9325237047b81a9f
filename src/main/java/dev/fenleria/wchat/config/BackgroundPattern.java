package dev.fenleria.wchat.config;

import java.util.Locale;

/** The tiled pattern behind the editor and the chat overlay; NONE leaves the plain backdrop. */
public enum BackgroundPattern {
    GRID,
    DOTS,
    WAVES,
    HEARTS,
    STARS,
    WLOGO,
    /**
     * NONE stays last and GRID first: the editor cycles in declared order, and tests expect GRID
     * after NONE.
     */
    NONE;

    /** The pattern after this one, wrapping from the last back to the first. */
    public BackgroundPattern next() {
        return values()[(ordinal() + 1) % values().length];
    }

    public String translationKey() {
        return "wchat.pattern." + name().toLowerCase(Locale.ROOT);
    }
}
