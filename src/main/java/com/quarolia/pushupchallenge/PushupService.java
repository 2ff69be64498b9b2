/*
 * Counts push-ups in a 30-second round. start resets the count and sets the deadline. Each chest
 * distance of zero adds one and fires onIsDownEvent. Once the deadline has passed, every call to
 * getTimeLeft fires onTimesUp.
 */
package com.quarolia.pushupchallenge;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class PushupService {
    private int pushupCount;
    private long endTimeMilis;
    public Event onIsDownEvent;
    public Event onTimesUp;

    public long getMaxTime() {
        return TimeUnit.SECONDS.toMillis(30);
    }

    public void start() {
        pushupCount = 0;
        endTimeMilis = Calendar.getInstance().getTimeInMillis() + getMaxTime();
    }

    public void resetScore() {
        pushupCount = 0;
    }
    public int getPushupCount() {
        return pushupCount;
    }

    public void setChestDistance(int chestDistance) {
        if(chestDistance == 0) {
            pushupCount++;
            // onIsDownEvent must be set before a zero reading arrives, because it is called
            // without a null check.
            onIsDownEvent.onEvent();
        }
    }

    public long getTimeLeft() {
        long timeLeft =  endTimeMilis - Calendar.getInstance().getTimeInMillis();
        if(timeLeft <= 0) {
            onTimesUp.onEvent();
            return 0;
        }
        return timeLeft;
    }
}
