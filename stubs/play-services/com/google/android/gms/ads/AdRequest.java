package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's AdRequest. There is no ad network here, so a request carries
 * nothing.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
