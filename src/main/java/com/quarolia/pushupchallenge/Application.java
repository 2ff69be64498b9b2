/*
 * Runs the libGDX game. create fixes the virtual screen size, sets a camera to half of it, loads
 * assets synchronously and builds the UI skin with generated fonts. It then creates the splash,
 * menu and game screens and shows the splash. Platform requests (ads, leaderboard, score saving)
 * go to an optional GameEventListener and do nothing while none is set, and proximity readings are
 * passed on to the game screen.
 */
package com.quarolia.pushupchallenge;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.quarolia.pushupchallenge.screen.GameScreen;
import com.quarolia.pushupchallenge.screen.MenuScreen;
import com.quarolia.pushupchallenge.screen.SplashScreen;

public class Application extends Game {
	private AssetManager assetManager;
	private BitmapFont font;
	private Skin skin;
	/**
	 * Virtual size; setScreenSize overwrites it in create, so read it only after create has run.
	 */
	public static int V_WIDTH = 1080;
	public static int V_HEIGHT = 1920;
	private OrthographicCamera camera;
	private SplashScreen splashScreen;
	private MenuScreen menuScreen;
	private GameScreen gameScreen;
	private GameEventListener gameEventListener;

	public OrthographicCamera getCamera(){
		return camera;
	}

	public AssetManager getAssetManager(){
		return assetManager;
	}

	public MenuScreen getMenuScreen(){
		return menuScreen;
	}

	public GameScreen getGameScreen(){
		return gameScreen;
	}

	public Skin getSkin(){
		return skin;
	}

	@Override
	public void create () {
		setScreenSize();
		camera = new OrthographicCamera();
		// The camera views half the virtual size: with the default 360 by 640 it shows 180 by 320.
		camera.setToOrtho(false, V_WIDTH / 2f, V_HEIGHT /2f);
		loadAssets();
		initSkin();
		splashScreen = new SplashScreen(this);
		menuScreen = new MenuScreen(this);
		gameScreen = new GameScreen(this);
		setScreen(splashScreen);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// The skin holds all four fonts, "default-font" among them, and disposes each once.
		skin.dispose();
		gameScreen.dispose();
		splashScreen.dispose();
		menuScreen.dispose();
		assetManager.dispose();
	}

	private void loadAssets() {
		assetManager = new AssetManager();
		assetManager.load("logo.png", Texture.class);
		assetManager.load("strong_heart.png", Texture.class);
		assetManager.load("ui/uiskin.atlas", TextureAtlas.class);
		assetManager.load("coin.mp3", Sound.class);
		// Blocks until every asset is loaded, because initSkin reads the atlas right after.
		assetManager.finishLoading();
	}

	private void initSkin() {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter params = new FreeTypeFontGenerator.FreeTypeFontParameter();
		params.magFilter = Texture.TextureFilter.Linear;
		params.minFilter = Texture.TextureFilter.Linear;
		params.size = 30;

		font = generator.generateFont(params);
		skin = new Skin();
		// Atlas regions and fonts are registered before skin.load so the JSON styles can find them
		// by name in the skin.
		skin.addRegions(assetManager.get("ui/uiskin.atlas", TextureAtlas.class));
		skin.add("default-font", font);

		params.size = 58;
		BitmapFont fontBig = generator.generateFont(params);
		skin.add("font-big", fontBig);

		params.size = 14;
		BitmapFont fontSmall = generator.generateFont(params);
		skin.add("font-small", fontSmall);

		params.size = 20;
		BitmapFont fontMedium = generator.generateFont(params);
		skin.add("font-medium", fontMedium);

		skin.load(Gdx.files.internal("ui/uiskin.json"));
		// Disposing the generator leaves the fonts it already generated usable.
		generator.dispose();
	}

	public void setGameEventListener(GameEventListener listener) {
		this.gameEventListener = listener;
	}

	public void showFullScreenAd() {
		if(gameEventListener != null) {
			gameEventListener.onShowFullScreenAddRequest();
		}
	}

	public void saveFinalScore(long finalScore) {
		if(gameEventListener != null) {
			gameEventListener.onSaveScoreRequested(finalScore);
		}
	}

	public void showLeaderBoard() {
		if(gameEventListener != null) {
			gameEventListener.onShowLeaderBoardRequested();
		}
	}

	public boolean isConnectedToGameService() {
		// Reports false when no listener is set.
		return gameEventListener != null && gameEventListener.isConnectedToGameService();
	}

	public void showSmallAd() {
		if(gameEventListener != null) {
			gameEventListener.onShowSmallAdRequest();
		}
	}

	public void hideSmallAd() {
		if(gameEventListener != null) {
			gameEventListener.onHideSmallAdRequest();
		}
	}


	private static void setScreenSize() {
		float ratio = (float)Gdx.graphics.getWidth() / Gdx.graphics.getHeight();

		// Only exact ratios match, in either orientation. 768 by 1024 gives 0.75 and picks 1200 by
		// 1600, 800 by 1280 gives 0.625 and picks 1200 by 1920, and anything else falls back to
		// 1080 by 1920.
		if (ratio == 0.75f || ratio == (1f / 0.75f)) {
			V_WIDTH = 1200;
			V_HEIGHT = 1600;
		} else if (ratio == 0.625f || ratio == (1f / 0.625f)){
			V_WIDTH = 1200;
			V_HEIGHT = 1920;
		} else {
			V_WIDTH = 1080;
			V_HEIGHT = 1920;
		}
		// Integer division by three, so 1600 becomes 533 and 1920 becomes 640.
		V_WIDTH /= 3;
		V_HEIGHT /= 3;
	}

	public void onDistanceChanged(int value) {
		// Readings that arrive before create has built the game screen are dropped.
		if(getGameScreen()!=null) {
			getGameScreen().onDistanceChanged(value);
		}
	}
}
