/*
 * Returns the native ReleasableConnection from PinPadModule, which creates a new one per call, and
 * throws NullPointerException if the module yields null.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.ReleasableConnection;

import dagger.internal.Preconditions;

public final class PinPadProvider {
  public static ReleasableConnection providePinPad(PinPadModule module) {
    return Preconditions.checkNotNull(module.createPinPad(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
