/*
 * Checks the hold-key state machine, which turns per-tick key and screen flags into at most one
 * press or release action. Each state is immutable: update returns the action together with the
 * next state, and the caller must carry that state forward.
 */
package me.weldalio.minecraft.crawlondemand.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import me.weldalio.minecraft.crawlondemand.client.CrawlHoldInputState.Action;

import org.junit.jupiter.api.Test;

class CrawlHoldInputStateTest {

    /**
     * Each row is {key down, screen open}; the rows are played in order starting from idle.
     */
    private static Action[] play(boolean[][] downAndScreen) {
        CrawlHoldInputState state = CrawlHoldInputState.idle();
        Action[] actions = new Action[downAndScreen.length];
        for (int i = 0; i < downAndScreen.length; i++) {
            CrawlHoldInputState.UpdateResult result = state.update(downAndScreen[i][0], downAndScreen[i][1]);
            actions[i] = result.action();
            // Dropping nextState would replay every row against idle, so a held key would report a
            // fresh press on every row.
            state = result.nextState();
        }
        return actions;
    }

    @Test
    void pressAndReleaseAreReportedOnceEach() {
        assertEquals(
                java.util.List.of(Action.PRESS, Action.NONE, Action.RELEASE, Action.NONE),
                java.util.List.of(play(new boolean[][] {{true, false}, {true, false}, {false, false}, {false, false}})));
    }

    @Test
    void aScreenHoldsBackInputAndAReleaseBehindItIsReportedWhenItCloses() {
        // The release happens while a screen is up, so it is held back (NONE) and reported once
        // the screen closes.
        assertEquals(
                java.util.List.of(Action.PRESS, Action.NONE, Action.RELEASE),
                java.util.List.of(play(new boolean[][] {{true, false}, {false, true}, {false, false}})));
        // pressed behind a screen and still down when it closes: no press is made up
        assertEquals(
                java.util.List.of(Action.NONE, Action.NONE, Action.NONE),
                java.util.List.of(play(new boolean[][] {{true, true}, {true, false}, {true, false}})));
    }
}
