package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Mobile Ads SDK's full-screen ad. There is no ad network here: an ad has loaded
 * once loadAd is called, and show() starts the SDK's full-screen activity, which uses the ad up.
 */
public class InterstitialAd {
    public static final String AD_ACTIVITY = "com.google.android.gms.ads.AdActivity";
    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            context.startActivity(new Intent().setClassName(context, AD_ACTIVITY));
        }
    }
}
