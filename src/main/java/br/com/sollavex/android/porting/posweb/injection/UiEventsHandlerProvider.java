/*
 * Wraps the given InputEventHandler into a ScreenEventSink through UiEventsModule, and throws
 * NullPointerException with the fixed message if the module returns null.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.InputEventHandler;
import br.com.sollavex.android.porting.posweb.ScreenEventSink;

import dagger.internal.Preconditions;

public final class UiEventsHandlerProvider {
  public static ScreenEventSink provideUiEventsHandler(UiEventsModule module,
      InputEventHandler screenEvents) {
    return Preconditions.checkNotNull(module.createUiEventsHandler(screenEvents), "Cannot return null from a non-@Nullable @Provides method");
  }
}
