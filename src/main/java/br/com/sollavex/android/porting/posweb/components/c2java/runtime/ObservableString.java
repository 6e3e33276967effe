/*
 * Holds a string under its own lock and notifies observers only when it is set to a non-empty
 * value.
 */
package br.com.sollavex.android.porting.posweb.components.c2java.runtime;

import java.util.Observable;

public class ObservableString extends Observable {

    private String value;

    public synchronized String getValue() { return value; }

    public void setValue(String value)  {
        synchronized (this){
            this.value = value;
        }

        setChanged();
        if(!value.isEmpty()) notifyObservers();
    };
}
