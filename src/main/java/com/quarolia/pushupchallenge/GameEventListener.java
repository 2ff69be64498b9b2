/*
 * Calls from the game to its platform host for ads, scores, the leaderboard, proximity readings
 * and connection status.
 */
package com.quarolia.pushupchallenge;

public interface GameEventListener {
    // ads
    void onShowFullScreenAddRequest();
    void onShowSmallAdRequest();
    void onHideSmallAdRequest();

    // play services
    void onSaveScoreRequested(long score);
    void onShowLeaderBoardRequested();

    void onDistanceChanged(int value);

    boolean isConnectedToGameService();
}
