/*
 * Requests the timer events coordinator from TimerEventsModule using the supplied Looper and
 * EventProcessor. The module caches it, so later calls return the first instance, and a null
 * result throws NullPointerException.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.os.Looper;

import br.com.sollavex.android.porting.posweb.EventProcessor;
import br.com.sollavex.android.porting.posweb.components.java2c.PWTimerEventsCoordinator;

import dagger.internal.Preconditions;

public final class TimerEventsCoordinatorProvider {
  public static PWTimerEventsCoordinator provideTimerEventsCoordinator(TimerEventsModule module, Looper looper, EventProcessor pwTimerEvents) {
    return Preconditions.checkNotNull(module.createTimerEventsCoordinator(looper, pwTimerEvents), "Cannot return null from a non-@Nullable @Provides method");
  }
}
