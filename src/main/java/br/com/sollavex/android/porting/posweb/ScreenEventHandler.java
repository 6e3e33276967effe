package br.com.sollavex.android.porting.posweb;

/**
 * Receives size, pointer and command events from the screen.
 */
public interface ScreenEventHandler {
    void onSizeChanged(int w, int h);

    void onPointerEvent(int ex, int ey);

    void onCommand(byte cmd, String comment);
}
