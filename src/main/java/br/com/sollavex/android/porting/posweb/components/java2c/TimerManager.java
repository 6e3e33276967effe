package br.com.sollavex.android.porting.posweb.components.java2c;

import android.os.Handler;

import br.com.sollavex.android.porting.posweb.EventProcessor;
import br.com.sollavex.android.porting.posweb.PosWebDisplay;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's timers: each one, when it runs out, tells the engine its key on the handler's
 * thread; setting a key again restarts it.
 */
public class TimerManager implements br.com.sollavex.android.porting.posweb.TimerManager {
    private final Handler handler;
    private final EventProcessor events;
    private final Map<Integer, Runnable> timers = new HashMap<>();

    public TimerManager(Handler handler, EventProcessor events) {
        this.handler = handler;
        this.events = events;
    }

    @Override
    public synchronized int setTimer(final int timerKey, final int timeoutMillis) {
        // Clearing first keeps at most one pending task per key, and a reset starts the full
        // timeout again.
        clearTimer(timerKey);
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // The task removes itself under the lock, but the engine is called outside it. A
                // slow callback does not block other threads, and a setTimer made from the
                // callback registers a fresh task.
                synchronized (TimerManager.this) {
                    timers.remove(timerKey);
                }
                events.processTimerEvent(timerKey);
            }
        };
        timers.put(timerKey, timeout);
        // The result is 0 when the task is queued, and -1 when the handler refuses it because its
        // looper is exiting.
        return handler.postDelayed(timeout, timeoutMillis) ? 0 : -1;
    }

    @Override
    public synchronized void clearTimer(int timerKey) {
        Runnable timeout = timers.remove(timerKey);
        if (timeout != null) {
            // removeCallbacks matches the same Runnable instance, which is why each task is kept
            // in the map.
            handler.removeCallbacks(timeout);
        }
    }

    /** Timers report to the engine only. */
    @Override
    public void setDirectActions(PosWebDisplay actions) {
    }
}
