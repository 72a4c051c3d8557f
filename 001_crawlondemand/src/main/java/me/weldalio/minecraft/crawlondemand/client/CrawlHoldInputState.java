/*
 * An immutable snapshot of the hold key. update returns the next snapshot together with an edge
 * action. While a screen is open, the last key state is frozen. When the screen closes, only a
 * release is reported.
 */
package me.weldalio.minecraft.crawlondemand.client;

/**
 * Tracks crawl-key state across key presses, releases, and screen transitions.
 */
public record CrawlHoldInputState(boolean wasDown, boolean wasScreenOpen) {

    public enum Action {
        NONE,
        PRESS,
        RELEASE
    }

    public record UpdateResult(CrawlHoldInputState nextState, Action action) {}

    public static CrawlHoldInputState idle() {
        return new CrawlHoldInputState(false, false);
    }

    public UpdateResult update(boolean isDown, boolean screenOpen) {
        if (screenOpen) {
            // This keeps wasDown rather than isDown, so the key state from before the screen
            // opened can be compared once it closes.
            return new UpdateResult(new CrawlHoldInputState(wasDown, true), Action.NONE);
        }

        CrawlHoldInputState nextState = new CrawlHoldInputState(isDown, false);
        // Example: holding Z, open a screen, let go, then close it. This gives RELEASE. Pressing Z
        // behind a screen gives NONE, so no PRESS.
        if (wasScreenOpen) {
            if (wasDown && !isDown) {
                return new UpdateResult(nextState, Action.RELEASE);
            }
            return new UpdateResult(nextState, Action.NONE);
        }

        if (isDown == wasDown) {
            return new UpdateResult(nextState, Action.NONE);
        }

        return new UpdateResult(nextState, isDown ? Action.PRESS : Action.RELEASE);
    }
}
