/*
 * Dagger factory for ApplicationController: each get pulls SharedPreferences and a Context from
 * its providers and passes them to StorageModule.createStorage, which builds a new AssetInstaller
 * every time. StorageModule keeps no instance, so two requests give two installers.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.sollavex.android.porting.posweb.ApplicationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StorageFactory implements Factory<ApplicationController> {
  public final Provider<SharedPreferences> arg1Provider;

  public final Provider<Context> arg2Provider;

  @Override
  public ApplicationController get() {
    // Preferences come first and the Context second, matching the parameter order of
    // createStorage.
    return provideStorage(instance, arg1Provider.get(), arg2Provider.get());
  }

  public static ApplicationController provideStorage(StorageModule instance, SharedPreferences arg1,
      Context arg2) {
    return Preconditions.checkNotNull(instance.createStorage(arg1, arg2), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final StorageModule instance;

  public StorageFactory(StorageModule instance, Provider<SharedPreferences> arg1Provider,
      Provider<Context> arg2Provider) {
    this.instance = instance;
    this.arg1Provider = arg1Provider;
    this.arg2Provider = arg2Provider;
  }
}
