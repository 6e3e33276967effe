/*
 * Exposes the Context held by AndroidModule to Dagger; every get returns that same object, and a
 * null Context fails with a NullPointerException on the first request.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  @Override
  public Context get() {
    return provideContext(instance);
  }

  public static Context provideContext(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final AndroidModule instance;

  public ContextFactory(AndroidModule instance) {
    this.instance = instance;
  }
}
