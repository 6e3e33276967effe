/*
 * Dagger factory for InputEventHandler: it calls UiEventsModule.createUiEvents on every get and
 * keeps nothing itself, so any reuse across calls depends on that module. A null result raises a
 * NullPointerException.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.InputEventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PosWebProvidesFactory implements Factory<InputEventHandler> {
  @Override
  public InputEventHandler get() {
    return provideInputEventHandler(instance);
  }

  public static InputEventHandler provideInputEventHandler(UiEventsModule instance) {
    return Preconditions.checkNotNull(instance.createUiEvents(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final UiEventsModule instance;

  public PosWebProvidesFactory(UiEventsModule instance) {
    this.instance = instance;
  }
}
