package br.com.sollavex.android.porting.posweb;

/**
 * How a background email the engine sent ended.
 */
public interface LifecycleListener {
    void onEmailSent();

    void onEmailSendError();

    void onEmailNotSent();
}
