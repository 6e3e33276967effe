/*
 * Dagger factory for Looper: it returns whatever BrowserThreadModule.getLooper gives from its
 * started LooperThread, and fails with a NullPointerException if that is null.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.os.Looper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LooperFactory implements Factory<Looper> {
  @Override
  public Looper get() {
    return provideLooper(instance);
  }

  public static Looper provideLooper(BrowserThreadModule instance) {
    return Preconditions.checkNotNull(instance.getLooper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final BrowserThreadModule instance;

  public LooperFactory(BrowserThreadModule instance) {
    this.instance = instance;
  }
}
