/*
 * Dagger factory for RemoteClient: each get takes a Context from its provider and passes it to
 * AndroidModule.createHalConfig. That method builds a new RemoteClient per call rather than using
 * the module's stored Context.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.content.Context;

import app.pos.lib.pinpad.connection.remote.RemoteClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HalConfigFactory implements Factory<RemoteClient> {
  @Override
  public RemoteClient get() {
    // Each call returns a new client, but CoordinatorModule keeps only the first one it receives.
    return provideHalConfig(instance, arg1Provider.get());
  }

  public static RemoteClient provideHalConfig(AndroidModule instance, Context arg1) {
    return Preconditions.checkNotNull(instance.createHalConfig(arg1), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final AndroidModule instance;

  public HalConfigFactory(AndroidModule instance, Provider<Context> arg1Provider) {
    this.instance = instance;
    this.arg1Provider = arg1Provider;
  }

  private final Provider<Context> arg1Provider;
}
