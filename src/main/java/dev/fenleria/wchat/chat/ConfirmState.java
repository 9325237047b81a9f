package dev.fenleria.wchat.chat;

import dev.fenleria.wchat.config.MacroButton;

/**
 * The single armed button for {@link dev.fenleria.wchat.config.ConfirmMode#DOUBLE_CLICK}.
 *
 * <p>Only one button can be armed at a time; arming another replaces it.
 */
public final class ConfirmState {

    /** How long after the first click the second must land to count as a double-click. */
    private static final long WINDOW_MS = 3000L;

    /**
     * Null means nothing is armed; only the button id is kept, so the armed state follows the id,
     * not the object.
     */
    private static String armedId;
    private static long expiresAt;

    private ConfirmState() {}

    /**
     * Arming another button overwrites this one, and re-arming the same button restarts the
     * three-second window.
     */
    public static void arm(MacroButton button) {
        armedId = button.id;
        expiresAt = System.currentTimeMillis() + WINDOW_MS;
    }

    /**
     * An expired arm is cleared here on read, so it never needs a timer; a second click after
     * three seconds arms again instead of firing.
     */
    public static boolean isArmed(MacroButton button) {
        if (armedId == null || !armedId.equals(button.id)) {
            return false;
        }

        if (System.currentTimeMillis() > expiresAt) {
            clear();
            return false;
        }

        return true;
    }

    public static void clear() {
        armedId = null;
        expiresAt = 0L;
    }
}
