/*
 * Starts and clears timers by integer key, and receives the display actions.
 */
package br.com.sollavex.android.porting.posweb;

public interface TimerManager {

    int setTimer(final int timerKey, final int timeoutMillis);

    void clearTimer(final int timerKey);

    void setDirectActions(PosWebDisplay actions);
}
