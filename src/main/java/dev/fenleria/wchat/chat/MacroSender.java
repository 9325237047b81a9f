package dev.fenleria.wchat.chat;

import net.minecraft.class_310;
import net.minecraft.class_634;

/**
 * Sends a macro.
 *
 * <p>A macro that starts with {@code /} goes through the <em>command</em> path;
 * everything else is sent as a chat message.
 */
public final class MacroSender {

    private MacroSender() {}

    /**
     * Null or blank macros are ignored; with no server connection nothing is sent and nothing is
     * queued.
     */
    public static void send(String macro) {
        if (macro == null || macro.isBlank()) {
            return;
        }

        class_634 network = class_310.method_1551().method_1562();
        if (network == null) {
            return;
        }

        // Trimming first means " /spawn" still takes the command path.
        String text = macro.trim();
        if (text.startsWith("/")) {
            // the command path takes the command body without the leading slash
            network.method_45730(text.substring(1));
        } else {
            network.method_45729(text);
        }
    }
}
