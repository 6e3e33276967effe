/*
 * Dagger factory for DebugController: it delegates each get to DfcModule.createDfc and rejects a
 * null result with a NullPointerException carrying the fixed message.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.DebugController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreProvidesFactory implements Factory<DebugController> {
  @Override
  public DebugController get() {
    return provideCore(instance);
  }

  public static DebugController provideCore(DfcModule instance) {
    return Preconditions.checkNotNull(instance.createDfc(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final DfcModule instance;

  public CoreProvidesFactory(DfcModule instance) {
    this.instance = instance;
  }
}
