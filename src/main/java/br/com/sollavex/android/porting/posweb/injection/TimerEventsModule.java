/*
 * Links timer events between the native and Java sides. It supplies a native EventProcessor and a
 * coordinator built around a TimerManager, which is given a Handler on the supplied Looper and the
 * EventProcessor. The coordinator is created once and cached.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.os.Handler;
import android.os.Looper;

import br.com.sollavex.android.porting.posweb.components.java2c.PWTimerEventsCoordinator;
import br.com.sollavex.android.porting.posweb.components.java2c.PWTimerEventsNative;
import br.com.sollavex.android.porting.posweb.components.java2c.TimerManager;
import br.com.sollavex.android.porting.posweb.EventProcessor;

public class TimerEventsModule {

    private PWTimerEventsCoordinator timerEventsCoordinator;

    PWTimerEventsCoordinator createTimerEventsCoordinator(Looper looper, EventProcessor pwTimerEvents){
        Handler handler = new Handler(looper);

        TimerManager timerManager = new TimerManager(handler, pwTimerEvents);
        if(timerEventsCoordinator == null){
            timerEventsCoordinator = new PWTimerEventsCoordinator(timerManager);
            // Runs only when the coordinator is first created, so the events object is linked to
            // exactly one coordinator.
            pwTimerEvents.setJavaObj(timerEventsCoordinator);
        }
        return timerEventsCoordinator;
    }

    public EventProcessor createTimerEvents(){
        return new PWTimerEventsNative();
    }
}
