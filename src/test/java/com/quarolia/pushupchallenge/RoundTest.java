/*
 * Plays whole rounds through Device. START GAME hides START and HIGH, proximity readings of 0
 * count push-ups, and a label of the form 00:ss.mmm counts the round down to 00:00.000. A round
 * ends with STOP or when time runs out. A timed-out round with at least one push-up shows SHARE,
 * which signs in if needed, submits the score and opens the leaderboard. The tests also check that
 * readings while the activity is paused count nothing, and check the virtual size for three screen
 * sizes.
 */
package com.quarolia.pushupchallenge;

import static com.quarolia.pushupchallenge.Device.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {
    /**
     * A score label has two or more digits, such as "02". A time label is minutes, seconds and
     * milliseconds, such as "00:27.512".
     */
    private static final String SCORE = "\\d\\d+";
    private static final String TIME = "00:\\d\\d\\.\\d{3}";

    /** Shows the game screen, touches START GAME and reads a 0 during the countdown. */
    private Device startRound() throws InterruptedException {
        Device device = new Device(480, 800);
        device.showGame();
        device.touch(device.button("START"));
        assertFalse(shown(device.button("START")));
        assertFalse(shown(device.button("HIGH")));
        // This reading of 0 during the countdown must not score, since the score still reads 00
        // afterwards.
        device.sense(0);
        // 3.5 s of frames covers the countdown before the round starts.
        device.run(3.5);
        assertEquals("00", device.label(SCORE));
        return device;
    }

    @Test
    public void roundEndedByStop() throws InterruptedException {
        Device device = startRound();
        // Only the two readings of 0 count, and the 5 adds nothing, so the score goes 00, 01, 01,
        // 02.
        device.sense(0);
        device.sense(5);
        device.sense(0);
        assertEquals("02", device.label(SCORE));
        device.run(0);
        // Just after the countdown, the remaining time still reads 00:2x.
        assertTrue(device.label(TIME).startsWith("00:2"));

        device.touch(device.button("STOP"));
        assertTrue(shown(device.button("START")));
        assertTrue(shown(device.button("HIGH")));
        assertFalse(shown(device.button("SHARE")));
    }

    @Test
    public void roundThatTimesOutSharesItsScore() throws InterruptedException {
        Device device = startRound();
        device.sense(0);
        // 30 s of frames runs the round out to 00:00.000.
        device.run(30);
        assertEquals("00:00.000", device.label(TIME));
        assertTrue(shown(device.button("START")));
        assertTrue(shown(device.button("SHARE")));

        // Signed out, sharing starts the sign-in; the score is submitted once it completes.
        device.touch(device.button("SHARE"));
        ShadowActivity launcher = shadowOf(device.activity);
        ShadowActivity.IntentForResult signIn = launcher.getNextStartedActivityForResult();
        assertEquals(GoogleApiClient.ACTION_SIGN_IN, signIn.intent.getAction());
        assertTrue(Games.Leaderboards.scores.isEmpty());

        GoogleApiClient.setSignedIn(true);
        launcher.receiveResult(signIn.intent, Activity.RESULT_OK, null);
        device.run(0);
        // remove() checks the submitted score of 1 and also empties the map, so the next get() can
        // only find a new submission.
        assertEquals(Long.valueOf(1), Games.Leaderboards.scores.remove("YOUR_LEADERBOARD_ID"));
        device.touch(device.button("SHARE"));
        // Now that the player is signed in, SHARE submits again without a sign-in and then opens
        // the leaderboard.
        assertEquals(Long.valueOf(1), Games.Leaderboards.scores.get("YOUR_LEADERBOARD_ID"));
        assertEquals(Games.Leaderboards.ACTION_SHOW_LEADERBOARD,
                launcher.getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void roundThatTimesOutWithoutPushupsHidesShare() throws InterruptedException {
        Device device = startRound();
        // With no reading during the round, the score stays at 00 and SHARE stays hidden.
        device.run(30);
        assertTrue(shown(device.button("START")));
        assertFalse(shown(device.button("SHARE")));
    }

    @Test
    public void readingsWhilePausedCountNothing() throws InterruptedException {
        Device device = startRound();
        // The reading sent between pause and resume must not count, while the one after resume
        // does, taking the score from 00 to 01.
        device.controller.pause();
        device.sense(0);
        device.controller.resume();
        assertEquals("00", device.label(SCORE));
        device.sense(0);
        assertEquals("01", device.label(SCORE));
    }

    @Test
    public void virtualSizeFollowsTheScreensRatio() throws InterruptedException {
        // Each row holds a screen width and height followed by the V_WIDTH and V_HEIGHT expected
        // for that screen.
        int[][] sizes = {{600, 800, 400, 533}, {500, 800, 400, 640}, {480, 800, 360, 640}};
        for (int[] size : sizes) {
            new Device(size[0], size[1]);
            // V_WIDTH and V_HEIGHT are static, so each new Device overwrites them, and the check
            // reads the values from the latest launch.
            assertEquals(size[2], Application.V_WIDTH);
            assertEquals(size[3], Application.V_HEIGHT);
        }
    }
}
