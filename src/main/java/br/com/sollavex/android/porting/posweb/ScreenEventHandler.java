package br.com.sollavex.android.porting.posweb;

/**
 * Takes key, screen and button events on their way to the engine.
 */
public interface ScreenEventHandler {
    void dispatchKeyEvent(int w, int h);

    void sendScreenEvent(int ex, int ey);

    void sendButtonAction(byte cmd, String comment);
}
