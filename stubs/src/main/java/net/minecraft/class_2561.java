package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for Minecraft's text, not the real one: a literal, or a translation key resolved from
 * {@code assets/<mod id>/lang/en_us.json} of the mods found, the key itself where none has it.
 */
public final class class_2561 {

    private static Map<String, String> lang;

    private final String value;
    private final boolean literal;
    private final Object[] args;

    private class_2561(String value, boolean literal, Object[] args) {
        this.value = value;
        this.literal = literal;
        this.args = args;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, true, new Object[0]);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, false, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, false, args);
    }

    public String getString() {
        if (literal) {
            return value;
        }
        Object[] shown = Arrays.stream(args)
            .map(arg -> arg instanceof class_2561 text ? text.getString() : String.valueOf(arg))
            .toArray();
        // Arguments are filled in by String.format, so a specifier other than %s, such as %d, can
        // throw here, whereas the game's translated text parses only %s, %n$s and %% itself.
        return String.format(lang().getOrDefault(value, value), shown);
    }

    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            lang = new HashMap<>();
            for (JsonObject mod : FabricLoader.mods()) {
                JsonObject texts = FabricLoader.resource("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
                if (texts != null) {
                    for (Map.Entry<String, JsonElement> entry : texts.entrySet()) {
                        lang.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            }
        }
        return lang;
    }
}
