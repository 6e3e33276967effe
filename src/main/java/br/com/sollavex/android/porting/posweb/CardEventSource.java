/*
 * Lets a caller register one card-event callback and start or stop separate chip and
 * magnetic-stripe listeners.
 */
package br.com.sollavex.android.porting.posweb;

public interface CardEventSource {

    void setCardEventCallback(CardEventCallback callback);

    void startIccEventListener();

    void startMagEventListener();

    void stopIccEventListener();

    void stopMagEventListener();


    public interface CardEventCallback {
        void onCardEvent();
    }

}
