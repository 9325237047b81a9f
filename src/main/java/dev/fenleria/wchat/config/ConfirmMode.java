package dev.fenleria.wchat.config;

import java.util.Locale;

/** How a click on a macro button in chat is confirmed before it sends. */
public enum ConfirmMode {
    NONE,
    DOUBLE_CLICK,
    DIALOG;

    /** The mode after this one, wrapping from the last back to the first. */
    public ConfirmMode next() {
        return values()[(ordinal() + 1) % values().length];
    }

    public String translationKey() {
        // Keys follow the constant names, so renaming a constant also changes its translation key.
        return "wchat.confirm." + name().toLowerCase(Locale.ROOT);
    }
}
