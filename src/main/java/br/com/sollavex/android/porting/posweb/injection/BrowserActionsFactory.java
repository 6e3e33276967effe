/*
 * Dagger Factory for NativePosWebBridge: each get asks BrowserActionsModule for a bridge, and the
 * module builds a new Java2CBrowserActionsNative every time.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.NativePosWebBridge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BrowserActionsFactory implements Factory<NativePosWebBridge> {
  @Override
  public NativePosWebBridge get() {
    return provideBrowserActions(instance);
  }

  public static NativePosWebBridge provideBrowserActions(BrowserActionsModule instance) {
    // A null from the module becomes a NullPointerException with this message, so null never
    // enters the graph.
    return Preconditions.checkNotNull(instance.provideBrowserActionsNative(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final BrowserActionsModule instance;

  public BrowserActionsFactory(BrowserActionsModule instance) {
    this.instance = instance;
  }
}
