/*
 * Asks DfcModule for a DfcResolver bound to the given Context, and throws NullPointerException
 * before returning if the result is null.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.content.Context;

import br.com.sollavex.android.porting.posweb.components.c2java.dfc.DfcResolver;

import dagger.internal.Preconditions;

public final class DfcContextProvider {
  public static DfcResolver provideDfcContext(DfcModule module, Context context) {
    return Preconditions.checkNotNull(module.createDfcContext(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
