/*
 * Gets a Hal.Smartcard from CoordinatorModule for the given RemoteClient, and throws
 * NullPointerException with the fixed message if none is returned.
 */
package br.com.sollavex.android.porting.posweb.injection;

import com.sylefen.pwhal.common.coordinator.Hal;

import dagger.internal.Preconditions;

import app.pos.lib.pinpad.connection.remote.RemoteClient;

public final class SmartcardProvider {
  public static Hal.Smartcard provideSmartcard(CoordinatorModule module, RemoteClient remoteClient) {
    return Preconditions.checkNotNull(module.getSmartcard(remoteClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
