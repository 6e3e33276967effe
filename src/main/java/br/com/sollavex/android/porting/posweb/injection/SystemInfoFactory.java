/*
 * Dagger factory for CoordinatorContract.SystemInfo: each get takes a RemoteClient from its
 * provider and hands it to CoordinatorModule.getSystemInfo. That method builds the shared
 * coordinator on first use and asks it for a system info object; a null result raises a
 * NullPointerException.
 */
package br.com.sollavex.android.porting.posweb.injection;

import app.pos.lib.pinpad.connection.remote.RemoteClient;
import com.sylefen.pwhal.common.coordinator.CoordinatorContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SystemInfoFactory implements Factory<CoordinatorContract.SystemInfo> {
  @Override
  public CoordinatorContract.SystemInfo get() {
    return provideSystemInfo(instance, arg0Provider.get());
  }

  public static CoordinatorContract.SystemInfo provideSystemInfo(CoordinatorModule instance,
      RemoteClient arg0) {
    return Preconditions.checkNotNull(instance.getSystemInfo(arg0), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final CoordinatorModule instance;

  public SystemInfoFactory(CoordinatorModule instance,
      Provider<RemoteClient> arg0Provider) {
    this.instance = instance;
    this.arg0Provider = arg0Provider;
  }

  private final Provider<RemoteClient> arg0Provider;
}
