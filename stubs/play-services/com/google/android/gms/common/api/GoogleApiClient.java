/*
 * The result of connect() depends only on the static flag that setSignedIn sets, and a failure
 * always carries a sign-in intent. The real client's result depends instead on the device's
 * account and Play services.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' GoogleApiClient. There is no Play service here: the client connects
 * only when the player on this device is signed in, which only a test's own call to setSignedIn
 * does (the sign-in UI is Play's). As the real client, it reports on the main thread.
 */
public class GoogleApiClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";
    private static boolean signedIn = false;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener onConnectionFailedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private ConnectionCallbacks connectionCallbacks;
        private OnConnectionFailedListener onConnectionFailedListener;

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            onConnectionFailedListener = listener;
            return this;
        }

        /**
         * This stub ignores the api and scope and takes them as plain strings, while the real
         * Builder takes Api and Scope objects.
         */
        public Builder addApi(String api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(connectionCallbacks, onConnectionFailedListener);
        }
    }

    private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
        this.connectionCallbacks = callbacks;
        this.onConnectionFailedListener = listener;
    }

    public static void setSignedIn(boolean isSignedIn) {
        signedIn = isSignedIn;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                if (signedIn) {
                    connected = true;
                    connectionCallbacks.onConnected(null);
                } else {
                    onConnectionFailedListener.onConnectionFailed(new ConnectionResult(new Intent(ACTION_SIGN_IN)));
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
