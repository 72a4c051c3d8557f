// Stand-in for Minecraft's KeyBinding, intermediary name class_304 (not served here): a key's presses and
// whether it is down; the host presses and releases it. ALL holds the bindings registered with the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_304 {
    public static final Map<String, class_304> ALL = new LinkedHashMap<>();

    private final String translationKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, int code, String category) {
        this.translationKey = translationKey;
    }

    /** getTranslationKey */
    public String method_1431() {
        return translationKey;
    }

    /** wasPressed: consumes one press */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** isPressed */
    public boolean method_1434() {
        return pressed;
    }

    public void press() {
        pressed = true;
        timesPressed++;
    }

    public void release() {
        pressed = false;
    }
}
