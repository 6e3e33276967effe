/*
 * Returns the native EventProcessor from TimerEventsModule, a new one per call, and throws
 * NullPointerException if the module returns null.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.EventProcessor;

import dagger.internal.Preconditions;

public final class TimerEventsProvider {
  public static EventProcessor provideTimerEvents(TimerEventsModule module) {
    return Preconditions.checkNotNull(module.createTimerEvents(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
