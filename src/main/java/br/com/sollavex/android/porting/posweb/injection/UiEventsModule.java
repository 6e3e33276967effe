/*
 * Creates the UI event pair: a native InputEventHandler, and a PosEventAdapter built around a
 * given handler, so the handler must exist before the sink. Neither is cached, and each call makes
 * a new object.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.InputEventHandler;
import br.com.sollavex.android.porting.posweb.ScreenEventSink;
import br.com.sollavex.android.porting.posweb.components.java2c.Java2CUiEventsNative;
import br.com.sollavex.android.porting.posweb.components.java2c.PosEventAdapter;

public class UiEventsModule {

    public InputEventHandler createUiEvents() {
        return new Java2CUiEventsNative();
    }

    ScreenEventSink createUiEventsHandler(InputEventHandler screenEvents) {
          return new PosEventAdapter(screenEvents);
    }

}
