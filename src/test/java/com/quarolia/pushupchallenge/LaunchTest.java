/*
 * Follows the launch path. The first screen is a SplashScreen, after two seconds of frames the
 * menu screen is current, and touching PLAY makes the game screen current. assertSame checks the
 * application's own screen instances.
 */
package com.quarolia.pushupchallenge;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quarolia.pushupchallenge.screen.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashThenMenuThenPlayShowsTheGame() throws InterruptedException {
        Device device = new Device(480, 800);
        assertTrue(device.application.getScreen() instanceof SplashScreen);
        device.run(2);
        assertSame(device.application.getMenuScreen(), device.application.getScreen());
        device.touch(device.button("PLAY"));
        assertSame(device.application.getGameScreen(), device.application.getScreen());
    }
}
