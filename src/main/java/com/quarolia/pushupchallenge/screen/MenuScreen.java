/*
 * Builds a scene2d stage with a centred two-line title and a PLAY button, drawn through a
 * FitViewport that uses the application's shared camera at the virtual size V_WIDTH by V_HEIGHT.
 * The constructor creates the actors once. show() gives the stage the input and places the actors
 * each time the menu appears. A click on PLAY switches the application to its game screen, and
 * render() clears the screen before advancing and drawing the stage.
 */
package com.quarolia.pushupchallenge.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.quarolia.pushupchallenge.Application;

/**
 * The game's title and a PLAY button that shows the game screen.
 */
public class MenuScreen extends ScreenAdapter {
    private final Application application;
    private final Stage stage;
    private Label gameTitleLabel;
    private TextButton playButton;

    public MenuScreen(Application application) {
        this.application = application;
        this.stage = new Stage(new FitViewport(Application.V_WIDTH, Application.V_HEIGHT, this.application.getCamera()));
        gameTitleLabel = new Label("PUSH-UP\nCHALLENGE", this.application.getSkin(), "font-big");
        gameTitleLabel.setAlignment(Align.center);
        stage.addActor(gameTitleLabel);
        playButton = new TextButton(" PLAY ", this.application.getSkin());
        stage.addActor(playButton);
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                application.setScreen(application.getGameScreen());
            }
        });
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        // Catching the back key stops libGDX from passing Android's back button on to the system
        // while the menu holds input.
        Gdx.input.setCatchBackKey(true);
        // The title is centred horizontally, and its bottom edge sits two title heights below the
        // top, which leaves a gap of one title height above it.
        gameTitleLabel.setPosition(stage.getWidth() / 2 - gameTitleLabel.getWidth() / 2, stage.getHeight() - gameTitleLabel.getHeight() * 2);
        // The button's bottom edge sits at a third of the stage height, for example about 213 on a
        // stage 640 high.
        playButton.setPosition(stage.getWidth() / 2 - playButton.getWidth() / 2, stage.getHeight() / 3);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.0862745098f, 0.0862745098f, 0.0862745098f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing false leaves the camera's position unchanged. That camera is shared with the
        // other screens' viewports.
        stage.getViewport().update(width, height, false);
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
