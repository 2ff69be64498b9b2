/*
 * Hosts the libGDX game on Android and connects it to the device. Proximity readings go into the
 * game, and the game's requests for banner and interstitial ads and for leaderboard saving or
 * display come back through a GameEventListener. The sensor listener is registered in onResume and
 * removed in onPause. The Games client connects only on demand (a save, a leaderboard request, a
 * suspension or a successful sign-in result) and disconnects in onStop. A score saved while
 * disconnected is held in pendingScore until onConnected submits it.
 */
package com.quarolia.pushupchallenge;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;

public class AndroidLauncher extends AndroidApplication implements SensorEventListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Request code for the sign-in resolution; onActivityResult matches it to clear
	 * mResolvingConnectionFailure.
	 */
	private static final int RC_SIGN_IN = 9001;
	private static final int RC_UNUSED = 5001;
	private SensorManager mSensorManager;
	private Sensor proximitySensor;
	private Application game;
	private GoogleApiClient mGoogleApiClient;
	private AdView adView;
	private InterstitialAd interstitialAd;
	/**
	 * True while a sign-in resolution is under way, so repeated connection failures do not start
	 * another one.
	 */
	private boolean mResolvingConnectionFailure = false;
	/** The best score asked to be saved while signed out; submitted in onConnected. */
	private Long pendingScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		game = new Application();
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		proximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Games.API)
				.addScope(Games.SCOPE_GAMES)
				.build();
		game.setGameEventListener(getGameEventListener());
		initialize(game, getConfiguration());
		// The banner is layered over the game view with addContentView, pinned to bottom center
		// and hidden until the game asks to show it.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setVisibility(View.GONE);
		addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		interstitialAd = new InterstitialAd(this);
		// The first interstitial is requested up front so one can be ready by the first show
		// request.
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	private AndroidApplicationConfiguration getConfiguration() {
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useImmersiveMode = true;
		config.useWakelock = true;
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useGyroscope = false;
		return config;
	}

	private GameEventListener getGameEventListener() {
		return new GameEventListener() {

			@Override
			public void onShowFullScreenAddRequest() {
				// Ad views are touched only on the UI thread, so the work is posted there. If no
				// interstitial has loaded yet, the request is dropped. After a show, the next one
				// is loaded at once.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(interstitialAd.isLoaded()) {
							interstitialAd.show();
							interstitialAd.loadAd(new AdRequest.Builder().build());
						}
					}
				});
			}

			@Override
			public void onSaveScoreRequested(long score) {
				// When not connected, the score is kept until sign-in connects the client.
				if(mGoogleApiClient.isConnected()) {
					Games.Leaderboards.submitScore(mGoogleApiClient,
							"YOUR_LEADERBOARD_ID",
							score);
					// After a connected submit, the leaderboard opens right away.
					onShowLeaderBoardRequested();
				} else {
					// Only the highest score saved while disconnected is kept: saving 12 then 20
					// leaves 20, and a later 15 still leaves 20.
					pendingScore = pendingScore == null ? score : Math.max(pendingScore, score);
					mGoogleApiClient.connect();
				}
			}

			@Override
			public void onShowLeaderBoardRequested() {
				if(mGoogleApiClient.isConnected()) {
					startActivityForResult(
							Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
									"YOUR_LEADERBOARD_ID"),
							RC_UNUSED);
				} else {
					// The leaderboard is not opened once this connect succeeds; the player has to
					// ask again.
					mGoogleApiClient.connect();
				}
			}

			@Override
			public boolean isConnectedToGameService() {
				return mGoogleApiClient.isConnected();
			}

			@Override
			public void onShowSmallAdRequest() {
				setAdVisibility(View.VISIBLE);
			}

			@Override
			public void onHideSmallAdRequest() {
				setAdVisibility(View.GONE);
			}

			@Override
			public void onDistanceChanged(int value) {

			}


		};
	}

	private void setAdVisibility(final int visibility) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(visibility);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		// The proximity value is truncated to an int before it reaches the game, so 4.9 becomes 4.
		if (sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY && game != null) {
			game.onDistanceChanged((int)sensorEvent.values[0]);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Disconnecting here means the next save or leaderboard request starts a fresh connect.
		if(mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {

	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {
		Log.d("XXX", "onConnected");
		// Submits the score held from a disconnected save and clears it so it is sent once; unlike
		// a connected save, this shows no leaderboard.
		if(pendingScore != null) {
			Games.Leaderboards.submitScore(mGoogleApiClient, "YOUR_LEADERBOARD_ID", pendingScore);
			pendingScore = null;
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.d("XXX", "onConnectionSuspended");
		// Reconnects unless a connect is already under way.
		if(!mGoogleApiClient.isConnecting()) {
			mGoogleApiClient.connect();
		}
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		if(!mResolvingConnectionFailure){
			// The result becomes the in-progress flag, which onActivityResult clears when the
			// sign-in flow returns.
			mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient, connectionResult, RC_SIGN_IN, "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if(requestCode == RC_SIGN_IN){
			mResolvingConnectionFailure = false;
			// Only a successful sign-in retries the connection; a cancelled one leaves the client
			// disconnected and keeps any pending score.
			if( responseCode == RESULT_OK){
				mGoogleApiClient.connect();
			}
		}
	}
}
