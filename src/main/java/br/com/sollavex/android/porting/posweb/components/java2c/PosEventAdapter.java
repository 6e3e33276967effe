package br.com.sollavex.android.porting.posweb.components.java2c;

import br.com.sollavex.android.porting.posweb.InputEventHandler;
import br.com.sollavex.android.porting.posweb.ScreenEventSink;

/**
 * Hands the screen's key, screen and button events to the engine.
 */
public class PosEventAdapter implements ScreenEventSink {
    private final InputEventHandler events;

    public PosEventAdapter(InputEventHandler events) {
        this.events = events;
    }

    /** The key is the second value, as onKeyDown takes it. */
    @Override
    public void dispatchKeyEvent(int keyCode, int key) {
        events.onKeyDown(keyCode, key);
    }

    @Override
    public void sendScreenEvent(int code, int value) {
        // Screen events always carry 0 as the third value.
        events.processEvent(code, value, (byte) 0);
    }

    @Override
    public void sendButtonAction(byte button, String action) {
        // The button and action are passed on unchanged.
        events.processDialogEvent(button, action);
    }
}
