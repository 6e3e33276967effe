package br.com.sollavex.android.porting.posweb;

/**
 * Lifecycle callbacks for the hosted runtime.
 */
public interface LifecycleListener {
    void onStarted();

    void onPause();

    void onResume();
}
