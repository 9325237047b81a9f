package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's key binding, not the real one: registered under its key code, it counts
 * the presses of that key made while no screen is open.
 */
public class class_304 {

    private static final Map<Integer, List<class_304>> BY_CODE = new HashMap<>();

    private int presses;

    public class_304(String translationKey, int code, class_11900 category) {
        // Drops translation key and category, which the game keeps.
        BY_CODE.computeIfAbsent(code, key -> new ArrayList<>()).add(this);
    }

    /** Takes one queued press. */
    public boolean method_1436() {
        if (presses == 0) {
            return false;
        }
        presses--;
        return true;
    }

    static void press(int code) {
        for (class_304 binding : BY_CODE.getOrDefault(code, List.of())) {
            binding.presses++;
        }
    }

    /** A key binding category. */
    public record class_11900(String id) {
        public static final class_11900 field_62556 = new class_11900("misc");
    }
}
