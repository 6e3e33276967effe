/*
 * Wraps another TimerManager and forwards clearTimer, setDirectActions and setTimer to it
 * unchanged, including setTimer's return value. It holds no timer state of its own.
 */
package br.com.sollavex.android.porting.posweb.components.java2c;

import br.com.sollavex.android.porting.posweb.PosWebDisplay;
import br.com.sollavex.android.porting.posweb.TimerManager;

public class PWTimerEventsCoordinator implements TimerManager {

    private final TimerManager timeEventsImp;

    public PWTimerEventsCoordinator(TimerManager timeEventsImp) {
        this.timeEventsImp = timeEventsImp;
    }

    @Override
    public void clearTimer(int id) {
        timeEventsImp.clearTimer(id);
    }

    @Override
    public void setDirectActions(PosWebDisplay actions) {
        timeEventsImp.setDirectActions(actions);
    }

    @Override
    public int setTimer(int milis, int timer) {
        return timeEventsImp.setTimer(milis, timer);
    }
}
