// Stand-in for Minecraft's client, intermediary name class_310 (not served here): its player and open screen,
// as the host sets them; execute() runs the task at once on the one thread here.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    /** player */
    public class_1657 field_1724;
    /** currentScreen: any object while a screen is open */
    public Object field_1755;

    public class_310() {
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    public void execute(Runnable task) {
        task.run();
    }
}
