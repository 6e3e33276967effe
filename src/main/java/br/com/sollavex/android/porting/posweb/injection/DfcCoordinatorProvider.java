/*
 * Gets the PosWebMarker from DfcModule, passing the resolver and DebugController straight through.
 * The module caches its coordinator, so only the first call's arguments shape it, and a null
 * result raises NullPointerException.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.DebugController;
import br.com.sollavex.android.porting.posweb.PosWebMarker;
import br.com.sollavex.android.porting.posweb.components.c2java.dfc.DfcResolver;

import dagger.internal.Preconditions;

public final class DfcCoordinatorProvider {
  public static PosWebMarker provideDfcCoordinator(DfcModule module, DfcResolver context,
      DebugController dFC) {
    return Preconditions.checkNotNull(module.createDfcCoordinator(context, dFC), "Cannot return null from a non-@Nullable @Provides method");
  }
}
