/*
 * Callback with no arguments, used by PushupService for its push-up and time-up notifications.
 */
package com.quarolia.pushupchallenge;

public interface Event {
    void onEvent();
}
