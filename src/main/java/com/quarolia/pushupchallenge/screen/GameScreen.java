/*
 * Runs a push-up game screen on two libGDX stages: the main stage holds the title, heart image,
 * score, timer and buttons, and the upper stage holds only the 3-2-1-GO countdown. START hides the
 * buttons, dims the score labels, resets the PushupService and plays the countdown. When the
 * countdown ends, the service is started and isGameStarted becomes true. While that flag is set,
 * distance readings feed the service, its down event plays a sound and refreshes the score, and
 * each frame shows the remaining time. The game ends through onGameCountDownFinish, reached from
 * the service's time-up event or the STOP button.
 */
package com.quarolia.pushupchallenge.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.quarolia.pushupchallenge.Application;
import com.quarolia.pushupchallenge.Event;
import com.quarolia.pushupchallenge.PushupService;

public class GameScreen extends ScreenAdapter {
    /**
     * Step value for the pre-game countdown. countDownToStartGame sets it to 3, and each
     * getCoundownValue call returns it and then decrements it.
     */
    private int coundown = 0;
    private final Application application;
    private final Stage stage;
    /**
     * Separate stage for the countdown overlay. Only the main stage receives input (see show), so
     * this stage is for display only.
     */
    private final Stage stageUpper;
    private Sound scoreSound;
    /**
     * True only between the end of the start countdown and the end of the game. It gates timer
     * refreshes in update, chest-distance input and the down-event score sound.
     */
    private boolean isGameStarted;
    private PushupService pushupService;
    private Label gameTitleLabel;
    private Image strongHeartImage;
    private Label scoreTitleLabel;
    private Label scoreLabel;
    private Label timeLabel;
    private TextButton startButton;
    private TextButton submitScoreButton;
    private TextButton stopButton;
    private TextButton scoreBoardButton;
    private Label startCounterLabel;
    private Group startCountdownGroup;

    public GameScreen(Application application) {
        this.application = application;
        // Both stages use the same virtual size and the application's camera, so their coordinates
        // line up.
        this.stage = new Stage(new FitViewport(Application.V_WIDTH, Application.V_HEIGHT, this.application.getCamera()));
        this.stageUpper = new Stage(new FitViewport(Application.V_WIDTH, Application.V_HEIGHT, this.application.getCamera()));
        handleInput();
        // AssetManager.get throws if this sound was not loaded before the screen is constructed.
        scoreSound = this.application.getAssetManager().get("coin.mp3", Sound.class);
        isGameStarted = false;
        pushupService = new PushupService();
        pushupService.onTimesUp = new Event() {
            @Override
            public void onEvent() {
                // Time ran out, so the game ended normally and sharing the score may be offered.
                onGameCountDownFinish(true);
            }
        };

        pushupService.onIsDownEvent = new Event() {
            @Override
            public void onEvent() {
                // Down events that arrive during the countdown or after the game has ended are
                // neither scored nor sounded.
                if (isGameStarted) {
                    updateScoreCount(pushupService.getPushupCount());
                    scoreSound.play();
                }
            }
        };

        // Banner
        gameTitleLabel = new Label("PUSH-UP\nCHALLENGE", this.application.getSkin());
        stage.addActor(gameTitleLabel);
        Texture strongHeartTexture = application.getAssetManager().get("strong_heart.png");
        strongHeartTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        strongHeartImage = new Image(strongHeartTexture);
        stage.addActor(strongHeartImage);

        // Score board
        scoreTitleLabel = new Label("SCORE", this.application.getSkin());
        stage.addActor(scoreTitleLabel);

        scoreLabel = new Label("00", this.application.getSkin(), "font-big");
        stage.addActor(scoreLabel);

        timeLabel = new Label("00:00.000", this.application.getSkin(), "font-small");
        stage.addActor(timeLabel);

        // Start button
        startButton = new TextButton(" START \nGAME", this.application.getSkin());
        stage.addActor(startButton);
        startButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!isGameStarted) {
                    startGame();
                }
            }
        });

        submitScoreButton = new TextButton("SHARE\nYOUR SCORE", this.application.getSkin());
        // The share button starts invisible and untouchable. It becomes active only after a
        // timed-out game with a positive score.
        submitScoreButton.setTouchable(Touchable.disabled);
        submitScoreButton.addAction(Actions.alpha(0));
        stage.addActor(submitScoreButton);
        submitScoreButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                application.saveFinalScore(pushupService.getPushupCount());
            }
        });

        // Stop button
        stopButton = new TextButton(" STOP ", this.application.getSkin());
        // Parked off-screen and transparent until the game actually starts.
        stopButton.setPosition(-stage.getWidth(), 0);
        stopButton.addAction(Actions.alpha(0));
        stopButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A stopped game passes false, so the share button never appears after STOP.
                onGameCountDownFinish(false);
            }
        });
        stage.addActor(stopButton);

        // High scores button
        scoreBoardButton = new TextButton("HIGH\nSCORES", this.application.getSkin());
        stage.addActor(scoreBoardButton);
        scoreBoardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                application.showLeaderBoard();
            }
        });

        // Start countdown
        startCounterLabel = new Label(" 3 ", this.application.getSkin(), "font-big");
        startCountdownGroup = new Group();
        startCountdownGroup.setSize(startCounterLabel.getWidth(), startCounterLabel.getHeight());
        startCountdownGroup.setOrigin(Align.center);
        // Starts off-screen and transparent. countDownToStartGame moves it to the centre each time
        // it runs.
        startCountdownGroup.setPosition(-stage.getHeight(), -stage.getWidth());
        startCountdownGroup.addAction(Actions.alpha(0));
        startCountdownGroup.addActor(startCounterLabel);
        stageUpper.addActor(startCountdownGroup);
    }

    private void handleInput() {
        stage.addListener(new InputListener() {

        });
    }

    /**
     * Distance readings are forwarded to the service only during a running game. The score label
     * is refreshed on every reading, not only on a counted push-up.
     */
    public void onDistanceChanged(int distance) {
        if (isGameStarted) {
            pushupService.setChestDistance(distance);
            updateScoreCount(pushupService.getPushupCount());
        }
    }
    /**
     * Called as the last action of the countdown sequence. The service clock starts here, not when
     * START is pressed, so the countdown does not use up game time.
     */
    private void onStartCountDownFinish() {
        pushupService.start();
        isGameStarted = true;
        // Restores the score labels from the 0.1 alpha that startGame faded them to.
        scoreTitleLabel.addAction(Actions.alpha(1, 0.5f, Interpolation.pow2In));
        scoreLabel.addAction(Actions.alpha(1, 0.5f, Interpolation.pow2In));
        timeLabel.addAction(Actions.alpha(1, 0.5f, Interpolation.pow2In));
        stopButton.setPosition(stage.getWidth() / 2 - stopButton.getHeight() / 2, timeLabel.getY() - stopButton.getHeight() * 1.2f);
        stopButton.addAction(Actions.alpha(1));
        stopButton.setTouchable(Touchable.enabled);
        // This second setPosition overrides the first, leaving the button centred horizontally 30
        // units above the bottom.
        stopButton.setPosition(stage.getWidth() / 2 - stopButton.getWidth() / 2, 30);
        // The timer blinks until onGameCountDownFinish clears its actions.
        timeLabel.addAction(Actions.forever(Actions.sequence(
            Actions.alpha(0.5f, 0.4f),
            Actions.alpha(1f, 0.4f)
        )));
    }
    private void updateGameCountDown(long milsecondsLeft) {
        // Splits milliseconds for display. For example, 7250 gives 7 seconds and 250 milliseconds,
        // shown as "00:07.250". The minutes field is always the literal 00.
        long secondsLeft = milsecondsLeft / 1000;
        long milisLeft = milsecondsLeft % 1000;
        timeLabel.setText(String.format("00:%02d.%03d", secondsLeft, milisLeft));
    }
    private void updateScoreCount(int score) {
        // Pads to at least two digits, so 5 shows as "05" and 123 as "123".
        scoreLabel.setText(String.format("%02d", score));
    }
    private void onGameCountDownFinish(boolean allowSubmitScore) {
        // Clearing the flag first stops further scoring and timer updates before the buttons come
        // back.
        isGameStarted = false;
        scoreBoardButton.addAction(Actions.alpha(1));
        scoreBoardButton.setTouchable(Touchable.enabled);
        startButton.addAction(Actions.alpha(1));
        startButton.setTouchable(Touchable.enabled);
        stopButton.setTouchable(Touchable.disabled);
        stopButton.addAction(Actions.alpha(0));
        // Stops the endless blink started in onStartCountDownFinish, leaving the timer at its last
        // value.
        timeLabel.clearActions();


        // The share button appears only when the game timed out and at least one push-up was
        // counted.
        if (allowSubmitScore && pushupService.getPushupCount() > 0) {
            submitScoreButton.addAction(Actions.alpha(1));
            submitScoreButton.setPosition(stage.getWidth() / 2 - submitScoreButton.getWidth() / 2, timeLabel.getY() - submitScoreButton.getHeight() * 1.3f);
            submitScoreButton.setTouchable(Touchable.enabled);
        }
    }
    /**
     * Runs only from the START click while no game is active. The start button is disabled
     * immediately, so the countdown cannot be triggered twice.
     */
    private void startGame() {
        submitScoreButton.addAction(Actions.alpha(0));
        submitScoreButton.setTouchable(Touchable.disabled);
        scoreBoardButton.addAction(Actions.alpha(0));
        scoreBoardButton.setTouchable(Touchable.disabled);
        startButton.setTouchable(Touchable.disabled);
        startButton.addAction(Actions.alpha(0));
        scoreTitleLabel.addAction(Actions.alpha(0.1f, 0.5f, Interpolation.pow2Out));
        scoreLabel.addAction(Actions.alpha(0.1f, 0.5f, Interpolation.pow2Out));
        timeLabel.addAction(Actions.alpha(0.1f, 0.5f, Interpolation.pow2Out));
        countDownToStartGame();
        // Resets the score before the labels are refreshed, so they show zero and the full time
        // during the countdown.
        pushupService.resetScore();
        updateGameCountDown(pushupService.getMaxTime());
        updateScoreCount(pushupService.getPushupCount());
    }

    @Override
    public void show() {
        // Only the main stage gets input. Back-key catching keeps the Android back button from
        // closing the app directly.
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);

        gameTitleLabel.setAlignment(Align.center);
        gameTitleLabel.setPosition(stage.getWidth() / 2 - gameTitleLabel.getWidth() / 2, stage.getHeight() - gameTitleLabel.getHeight() * 2);
        // The title bobs 10 units up and down forever, taking one second per cycle.
        gameTitleLabel.addAction(Actions.forever(Actions.sequence(
            Actions.moveBy(0, 10,0.5f, Interpolation.pow2),
            Actions.moveBy(0, -10,0.5f, Interpolation.pow2)
        )));

        // Scales the heart to 20 percent of its current size each time show runs.
        strongHeartImage.setSize(strongHeartImage.getWidth() * 0.2f, strongHeartImage.getHeight() * 0.2f);
        strongHeartImage.setPosition(stage.getWidth() / 2 - strongHeartImage.getWidth() / 2, gameTitleLabel.getY() - strongHeartImage.getHeight() * 1.5f);

        // Score title, score and timer are stacked downward from the vertical centre, each placed
        // relative to the one above it.
        scoreTitleLabel.setPosition(stage.getWidth() / 2 - scoreTitleLabel.getWidth() / 2, stage.getHeight() / 2 - scoreTitleLabel.getHeight() / 2);
        scoreLabel.setPosition(stage.getWidth() / 2 - scoreLabel.getWidth() / 2, scoreTitleLabel.getY() - scoreLabel.getHeight() * 1.2f);
        timeLabel.setPosition(stage.getWidth() / 2 - timeLabel.getWidth() / 2, scoreLabel.getY() - timeLabel.getHeight() * 1.2f);

        int padding = 30;
        startButton.setPosition(padding, padding);
        scoreBoardButton.setPosition(stage.getWidth() - padding - scoreBoardButton.getWidth(), padding);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.0862745098f, 0.0862745098f, 0.0862745098f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        update(delta);
        // The upper stage is drawn first, so main-stage actors are drawn over the countdown where
        // they overlap.
        stageUpper.draw();
        stage.draw();
    }

    public void update(float deltaTime) {
        if (isGameStarted) {
            // Reads the service's remaining time every frame while a game runs.
            updateGameCountDown(pushupService.getTimeLeft());
        }
        // Calling act with no argument uses the frame delta from Gdx.graphics.
        stage.act();
        stageUpper.act();
    }

    @Override
    public void resize(int width, int height) {
        // Only the main stage's viewport is updated here.
        stage.getViewport().update(width, height, false);
    }

    @Override
    public void dispose() {
        stage.dispose();
        stageUpper.dispose();
    }

    private int getCoundownValue() {
        // Post-decrement: after the value is set to 3, successive calls return 3, 2, 1, 0.
        return coundown--;
    }
    public void countDownToStartGame() {
        coundown = 3;
        // Cancels any countdown animation still running from an earlier start before a new one is
        // queued.
        startCountdownGroup.clearActions();
        startCountdownGroup.setPosition(stage.getWidth() / 2 - startCountdownGroup.getWidth() / 2, stage.getHeight() / 2 - startCountdownGroup.getHeight() / 2);
        // Repeats four times, for 3, 2, 1 and GO. Each step sets the text, jumps to triple scale
        // and zero alpha, then shrinks back and fades in over 0.5 s, and fades out over 0.1 s. The
        // whole countdown takes about 2.4 s before the game starts.
        startCountdownGroup.addAction(Actions.sequence(
                Actions.repeat(3+1, Actions.sequence(
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            int coundownValue = getCoundownValue();
                            // The fourth call returns 0, which is shown as GO! instead of a
                            // number.
                            if (coundownValue == 0) {
                                startCounterLabel.setText("GO!");
                            } else {
                                startCounterLabel.setText(" " + coundownValue  + " ");
                            }
                        }}),
                    Actions.scaleBy(2, 2),
                    Actions.alpha(0),
                    Actions.moveTo(stage.getWidth() / 2 - startCountdownGroup.getWidth() / 2, stage.getHeight() / 2 - startCountdownGroup.getHeight() / 2),
                    Actions.parallel(
                        Actions.scaleBy(-2, -2, 0.5f, Interpolation.pow3),
                        Actions.alpha(1, 0.5f)
                    ),
                    Actions.fadeOut(0.1f, Interpolation.pow2)
                )),
                Actions.run(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Runs only after all four countdown steps have finished.
                            onStartCountDownFinish();
                        }
                    }
                )
        ));
    }
}
