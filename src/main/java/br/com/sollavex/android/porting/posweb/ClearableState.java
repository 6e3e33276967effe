package br.com.sollavex.android.porting.posweb;

/**
 * Implementers reset their held state when clear() is called.
 */
public interface ClearableState {
    void clear();
}
