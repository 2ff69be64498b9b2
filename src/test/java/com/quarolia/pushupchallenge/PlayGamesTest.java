/*
 * Tests the game screen's HIGH button against the GoogleApiClient stub. When signed out, a touch
 * starts the sign-in intent with request code 9001, and a successful result connects. When signed
 * in, the first touch only connects and the next one opens the leaderboard with code 5001. The
 * tests also check that a suspended connection is reconnected, that stopping the activity
 * disconnects, and that sign-in is started only once at a time but can start again after it is
 * cancelled.
 */
package com.quarolia.pushupchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    /**
     * These are compared with the request codes of the activities the launcher starts, so they
     * must match the launcher's own codes.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_UNUSED = 5001;

    private Device showGame() throws InterruptedException {
        Device device = new Device(480, 800);
        device.showGame();
        return device;
    }

    private ShadowActivity.IntentForResult touchHighScores(Device device) throws InterruptedException {
        device.touch(device.button("HIGH"));
        return shadowOf(device.activity).getNextStartedActivityForResult();
    }

    @Test
    public void highScoresWhileSignedOutSignsIn() throws InterruptedException {
        Device device = showGame();
        ShadowActivity.IntentForResult signIn = touchHighScores(device);
        assertEquals(GoogleApiClient.ACTION_SIGN_IN, signIn.intent.getAction());
        assertEquals(RC_SIGN_IN, signIn.requestCode);

        GoogleApiClient.setSignedIn(true);
        shadowOf(device.activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        // run(0) idles the main looper, which is where the stub posts the connection result.
        device.run(0);
        assertTrue(device.application.isConnectedToGameService());
    }

    @Test
    public void highScoresWhileConnectedShowsTheLeaderboard() throws InterruptedException {
        Device device = showGame();
        GoogleApiClient.setSignedIn(true);
        // Connecting succeeds without a resolution, so the first touch starts no activity. The
        // connection is reported when touch() idles the looper.
        assertNull(touchHighScores(device));
        assertTrue(device.application.isConnectedToGameService());

        ShadowActivity.IntentForResult leaderboard = touchHighScores(device);
        assertEquals("YOUR_LEADERBOARD_ID", leaderboard.intent.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
        assertEquals(RC_UNUSED, leaderboard.requestCode);
    }

    @Test
    public void suspendedConnectionReconnectsAndStopDisconnects() throws InterruptedException {
        Device device = showGame();
        GoogleApiClient.setSignedIn(true);
        touchHighScores(device);
        // The launcher's private client is read by reflection so that the test can drop the
        // connection directly.
        GoogleApiClient client = ReflectionHelpers.getField(device.activity, "mGoogleApiClient");
        client.disconnect();
        // The stub's disconnect() reports nothing, so the test calls the suspension callback
        // itself.
        device.activity.onConnectionSuspended(GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED);
        device.run(0);
        assertTrue(client.isConnected());

        device.controller.pause().stop();
        assertFalse(client.isConnected());
    }

    @Test
    public void signInStartsOnceAndAgainAfterItIsCancelled() throws InterruptedException {
        Device device = showGame();
        ShadowActivity.IntentForResult signIn = touchHighScores(device);
        // While sign-in is still pending, a second touch starts nothing, so the player never gets
        // two sign-in activities.
        assertNull(touchHighScores(device));

        shadowOf(device.activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        device.run(0);
        assertFalse(device.application.isConnectedToGameService());
        // Once the sign-in has been cancelled, the same touch starts it again.
        assertEquals(RC_SIGN_IN, touchHighScores(device).requestCode);
    }
}
