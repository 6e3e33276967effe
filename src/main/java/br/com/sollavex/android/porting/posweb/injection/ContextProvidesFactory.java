/*
 * Dagger factory for ItemSelector: it feeds a Context from its provider into
 * PinPadModule.createContextHolder on every get and keeps no instance of its own between calls.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.content.Context;

import br.com.sollavex.android.porting.posweb.pinpad.ItemSelector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextProvidesFactory implements Factory<ItemSelector> {
  public final Provider<Context> arg1Provider;

  @Override
  public ItemSelector get() {
    return provideRepository(instance, arg1Provider.get());
  }

  public static ItemSelector provideRepository(PinPadModule instance, Context arg1) {
    // A null from the module raises a NullPointerException with this message instead of reaching
    // consumers.
    return Preconditions.checkNotNull(instance.createContextHolder(arg1), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final PinPadModule instance;

  public ContextProvidesFactory(PinPadModule instance, Provider<Context> arg1Provider) {
    this.instance = instance;
    this.arg1Provider = arg1Provider;
  }
}
