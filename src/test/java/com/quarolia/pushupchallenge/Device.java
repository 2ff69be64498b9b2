/*
 * Drives AndroidLauncher under Robolectric the way a device would. The constructor resets the
 * static sign-in flag and leaderboard scores kept by the Play services stubs, and it registers a
 * proximity sensor before the activity's lifecycle runs. It then gives libGDX's AndroidGraphics a
 * proxy GPU and fires the surface callbacks with the screen size. After that, run() pumps frames
 * and the main looper, while touch() and sense() feed in touches and sensor readings. The button
 * and label lookups search whichever Stage currently holds input.
 */
package com.quarolia.pushupchallenge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Starts AndroidLauncher under Robolectric and plays the device's part: the GL thread's frames,
 * the player's touches and the proximity sensor's readings.
 */
class Device {
    /**
     * A single proxy implements both GL20 and GL10, and it is cast to whichever one each backend
     * call needs.
     */
    final Object gpu = EGLContext.device(GL20.class, GL10.class);
    final ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class);
    final AndroidLauncher activity = controller.get();
    final Application application;
    private final ShadowSensorManager sensors;
    private final Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
    private final AndroidGraphics graphics;

    Device(int width, int height) {
        GoogleApiClient.setSignedIn(false);
        Games.Leaderboards.scores.clear();
        sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        // The sensor is registered before setup() runs the activity's lifecycle, so it already
        // exists if the launcher looks for it then.
        sensors.addSensor(proximity);
        controller.setup();
        graphics = (AndroidGraphics) Gdx.graphics;
        // These calls take the place of the GL thread starting up. onSurfaceChanged passes in the
        // screen size, such as 480 by 800.
        graphics.setGL20((GL20) gpu);
        graphics.onSurfaceCreated((GL10) gpu, null);
        graphics.onSurfaceChanged((GL10) gpu, width, height);
        application = (Application) Gdx.app.getApplicationListener();
    }

    /** Draws frames, with real time between them, for the given seconds. */
    void run(double seconds) throws InterruptedException {
        // do-while always draws at least one frame, so run(0) draws a single frame and handles
        // pending input and posted work.
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            // The 20 ms sleep lets real time pass between frames, so libGDX's delta time moves
            // forward. Two seconds gives at most about 100 frames.
            Thread.sleep(20);
            graphics.onDrawFrame((GL10) gpu);
            // Posted UI-thread work, such as the GoogleApiClient stub's connection reports, runs
            // here after each frame.
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.nanoTime() < end);
    }

    /** Waits out the splash and touches the menu's PLAY button. */
    void showGame() throws InterruptedException {
        // Two seconds covers the splash's 1.5 s of fades and the switch to the menu.
        run(2);
        touch(button("PLAY"));
    }

    void touch(Actor actor) throws InterruptedException {
        // Aims at the actor's centre by converting its local centre to stage coordinates and then
        // to screen pixels, where y points down.
        Vector2 point = stage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        View view = graphics.getView();
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        // A frame between the down and up events lets the stage handle the down before the up, so
        // scene2d sees a complete click.
        run(0);
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        run(0);
    }

    void sense(float distance) {
        // Every registered listener receives one reading of the given distance at once, without a
        // frame being drawn.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity)
                .setValues(new float[] {distance}).setTimestamp(1).build());
    }

    Stage stage() {
        // This relies on the shown screen having made its stage the input processor, as
        // MenuScreen's show() does; otherwise the cast fails.
        return (Stage) Gdx.input.getInputProcessor();
    }

    TextButton button(String word) {
        // Only the stage's top-level actors are searched. The first button whose text contains the
        // word is returned, so "HIGH" matches any text that includes HIGH.
        for (Actor actor : stage().getActors()) {
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().contains(word)) {
                return (TextButton) actor;
            }
        }
        throw new AssertionError("no button " + word);
    }

    String label(String pattern) {
        for (Actor actor : stage().getActors()) {
            // matches() requires the whole text to fit the pattern, so "\\d\\d+" accepts "02" but
            // not "Score 02".
            if (actor instanceof Label && ((Label) actor).getText().toString().matches(pattern)) {
                return ((Label) actor).getText().toString();
            }
        }
        throw new AssertionError("no label " + pattern);
    }

    static boolean shown(Actor actor) {
        // Counts an actor as shown only when it is at full alpha and touchable. A faded or
        // untouchable actor counts as hidden.
        return actor.getColor().a == 1 && actor.getTouchable() == Touchable.enabled;
    }
}
