/*
 * Dagger factory for ProgressReporter: it pulls a JavaObjectBridge from its provider and passes it
 * to ScreenModule.provideScreenCoordinator. The module keeps the first
 * InitializerScreenCoordinator it builds, so only the bridge from the first get is used; later
 * bridges are fetched but ignored.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.JavaObjectBridge;
import br.com.sollavex.android.porting.posweb.ProgressReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InitializerFactory implements Factory<ProgressReporter> {
  public final Provider<JavaObjectBridge> arg1Provider;

  @Override
  public ProgressReporter get() {
    return provideInitializer(instance, arg1Provider.get());
  }

  public static ProgressReporter provideInitializer(ScreenModule instance, JavaObjectBridge arg1) {
    return Preconditions.checkNotNull(instance.provideScreenCoordinator(arg1), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final ScreenModule instance;

  public InitializerFactory(ScreenModule instance,
      Provider<JavaObjectBridge> arg1Provider) {
    this.instance = instance;
    this.arg1Provider = arg1Provider;
  }
}
