/*
 * Dagger factory for DisplayHost: it collects an ApiClient, a JavaObjectBridge and
 * SharedPreferences from three providers and passes them to
 * RuntimeModule.provideRuntimeCoordinator. The module returns one ScreenRunTimeCoordinator for its
 * lifetime, so the first get fixes which client, bridge and preferences it uses.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.content.SharedPreferences;

import br.com.sollavex.android.porting.posweb.DisplayHost;
import br.com.sollavex.android.porting.posweb.JavaObjectBridge;
import br.com.sollavex.android.porting.posweb.location.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScreenRunTimeFactory implements Factory<DisplayHost> {
  public final Provider<ApiClient> arg1Provider;

  public final Provider<JavaObjectBridge> arg2Provider;

  public final Provider<SharedPreferences> arg3Provider;

  @Override
  public DisplayHost get() {
    // All three providers run on every get, in argument order, even after the coordinator exists.
    // Anything they build on those later calls does not reach the coordinator.
    return provideScreenRunTime(instance, arg1Provider.get(), arg2Provider.get(), arg3Provider.get());
  }

  public static DisplayHost provideScreenRunTime(RuntimeModule instance, ApiClient arg1,
      JavaObjectBridge arg2, SharedPreferences arg3) {
    return Preconditions.checkNotNull(instance.provideRuntimeCoordinator(arg1, arg2, arg3), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final RuntimeModule instance;

  public ScreenRunTimeFactory(RuntimeModule instance, Provider<ApiClient> arg1Provider,
      Provider<JavaObjectBridge> arg2Provider, Provider<SharedPreferences> arg3Provider) {
    this.instance = instance;
    this.arg1Provider = arg1Provider;
    this.arg2Provider = arg2Provider;
    this.arg3Provider = arg3Provider;
  }
}
