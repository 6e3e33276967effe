package br.com.sollavex.android.porting.posweb;

/**
 * Told when the engine asked for the location and none could be had.
 */
public interface ClearableState {
    void onLocationUnavailable();
}
