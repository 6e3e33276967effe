/*
 * Dagger factory for TransactionStore: on every get it pulls a Looper from its provider and asks
 * BrowserThreadModule to wrap it in a new HandlerDispatcher, so each call yields a separate
 * dispatcher.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.os.Looper;

import br.com.sollavex.android.porting.posweb.handler.TransactionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BrowserHandlerFactory implements Factory<TransactionStore> {
  public final Provider<Looper> arg1Provider;

  @Override
  public TransactionStore get() {
    // The provider runs on each call, so the dispatcher is bound to whatever looper the provider
    // returns at that moment.
    return provideBrowserHandler(instance, arg1Provider.get());
  }

  public static TransactionStore provideBrowserHandler(BrowserThreadModule instance, Looper arg1) {
    return Preconditions.checkNotNull(instance.createHandler(arg1), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final BrowserThreadModule instance;

  public BrowserHandlerFactory(BrowserThreadModule instance,
      Provider<Looper> arg1Provider) {
    this.instance = instance;
    this.arg1Provider = arg1Provider;
  }
}
