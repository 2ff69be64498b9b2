/*
 * Checks under Robolectric that the launcher's banner is the last child of the content view and
 * starts out GONE, that showSmallAd and hideSmallAd switch it to VISIBLE and back, and that each
 * of two showFullScreenAd calls starts the ad SDK's full-screen activity. Every call is made from
 * a separate thread, and the main looper is drained afterwards so that the assertions see any work
 * the call posted to the UI thread.
 */
package com.quarolia.pushupchallenge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Calls the game's request from another thread, as the render thread does. */
    private void request(final Runnable request) throws InterruptedException {
        Thread renderThread = new Thread(request);
        renderThread.start();
        renderThread.join();
        // Idling the main looper runs whatever the request posted to the UI thread before the test
        // looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerShowsAndHidesAndFullScreenShowsTheInterstitial() throws InterruptedException {
        final Device device = new Device(480, 800);
        ViewGroup content = device.activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertEquals(AdView.class, banner.getClass());
        assertEquals(View.GONE, banner.getVisibility());

        request(new Runnable() {
            @Override
            public void run() {
                device.application.showSmallAd();
            }
        });
        assertEquals(View.VISIBLE, banner.getVisibility());
        request(new Runnable() {
            @Override
            public void run() {
                device.application.hideSmallAd();
            }
        });
        assertEquals(View.GONE, banner.getVisibility());

        // The second round passes only if another ad was loaded after the first was shown, because
        // the InterstitialAd stub uses up a loaded ad when it shows it.
        for (int i = 0; i < 2; i++) {
            request(new Runnable() {
                @Override
                public void run() {
                    device.application.showFullScreenAd();
                }
            });
            assertEquals(InterstitialAd.AD_ACTIVITY,
                    shadowOf(device.activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
