package com.app.ui;

/**
 * Told on every tick of MyApplication's server clock.
 */
public interface MatchTimerListener {
    void onMatchTimeUpdate();
}
