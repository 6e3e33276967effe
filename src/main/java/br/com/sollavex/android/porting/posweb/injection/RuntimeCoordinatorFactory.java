/*
 * Dagger factory for ApiClient: each get takes a Context from its provider, and
 * RuntimeModule.createRuntimeContext wraps it in a new ApiClient, so every request yields a
 * separate client. A null result fails with a NullPointerException.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.content.Context;

import br.com.sollavex.android.porting.posweb.location.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RuntimeCoordinatorFactory implements Factory<ApiClient> {
  public final Provider<Context> arg1Provider;

  @Override
  public ApiClient get() {
    return provideApiClient(instance, arg1Provider.get());
  }

  public static ApiClient provideApiClient(RuntimeModule instance, Context arg1) {
    return Preconditions.checkNotNull(instance.createRuntimeContext(arg1), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final RuntimeModule instance;

  public RuntimeCoordinatorFactory(RuntimeModule instance, Provider<Context> arg1Provider) {
    this.instance = instance;
    this.arg1Provider = arg1Provider;
  }
}
