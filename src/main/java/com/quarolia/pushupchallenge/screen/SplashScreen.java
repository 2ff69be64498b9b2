/*
 * Shows the logo texture centred on its own stage and then runs a single action sequence: make it
 * transparent, fade it in over 0.5 s, hold for 0.5 s, fade it out over 0.5 s, then switch the
 * application to the menu screen. The constructor calls the asset manager's get(), so logo.png
 * must already be loaded when the screen is built. render() moves the sequence forward through
 * stage.act(), so the switch to the menu comes about 1.5 s after the screen is shown.
 */
package com.quarolia.pushupchallenge.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.quarolia.pushupchallenge.Application;

/**
 * Fades the logo in and out, then shows the menu.
 */
public class SplashScreen extends ScreenAdapter {
    private final Application application;
    private final Stage stage;
    private Image logoImage;

    public SplashScreen(Application application) {
        this.application = application;
        this.stage = new Stage(new FitViewport(Application.V_WIDTH, Application.V_HEIGHT, this.application.getCamera()));
        logoImage = new Image(application.getAssetManager().get("logo.png", Texture.class));
        stage.addActor(logoImage);
    }

    @Override
    public void show() {
        logoImage.setPosition(stage.getWidth() / 2 - logoImage.getWidth() / 2, stage.getHeight() / 2 - logoImage.getHeight() / 2);
        // The logo is set to alpha 0 first so that it starts invisible rather than flashing at
        // full opacity. The sequence is added on every show(), so showing the splash again replays
        // it.
        logoImage.addAction(Actions.sequence(
            Actions.alpha(0),
            Actions.fadeIn(0.5f),
            Actions.delay(0.5f),
            Actions.fadeOut(0.5f),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    application.setScreen(application.getMenuScreen());
                }
            })
        ));
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.0862745098f, 0.0862745098f, 0.0862745098f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // act() with no argument ignores delta and uses Gdx.graphics' delta time, capped at 1/30 s
        // per frame. When frames are slow, the fades therefore take longer in wall time.
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, false);
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
