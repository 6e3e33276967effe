/*
 * Factory for the SurfaceRequester that resolves its three dependencies through injected Providers
 * and passes them to ScreenConstructorModule.createScreenCoordinator. The static
 * provideScreenCoordinator holds the null check and accepts ready-made values, while get() fetches
 * the values and then calls it. Because the module caches its coordinator, the dependencies matter
 * only on the first successful call.
 */
package br.com.sollavex.android.porting.posweb.injection;

import javax.inject.Provider;

import br.com.sollavex.android.porting.posweb.JavaObjectBridge;
import br.com.sollavex.android.porting.posweb.SurfaceRequester;
import br.com.sollavex.android.porting.posweb.components.c2java.constructor.SurfaceConstructor;
import br.com.sollavex.android.porting.posweb.components.c2java.constructor.WidgetConstructor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScreenCoordinatorProvider implements Factory<SurfaceRequester> {
  private final ScreenConstructorModule module;

  /**
   * Stored as Providers rather than values, so nothing is resolved until get() runs.
   */
  private final Provider<SurfaceConstructor> screenConstructorConfigProvider;

  private final Provider<WidgetConstructor> screenResourceLoaderProvider;

  private final Provider<JavaObjectBridge> screenConstructorProvider;

  public ScreenCoordinatorProvider(ScreenConstructorModule module,
      Provider<SurfaceConstructor> screenConstructorConfigProvider,
      Provider<WidgetConstructor> screenResourceLoaderProvider,
      Provider<JavaObjectBridge> screenConstructorProvider) {
    this.module = module;
    this.screenConstructorConfigProvider = screenConstructorConfigProvider;
    this.screenResourceLoaderProvider = screenResourceLoaderProvider;
    this.screenConstructorProvider = screenConstructorProvider;
  }

  public static ScreenCoordinatorProvider create(ScreenConstructorModule module,
      Provider<SurfaceConstructor> screenConstructorConfigProvider,
      Provider<WidgetConstructor> screenResourceLoaderProvider,
      Provider<JavaObjectBridge> screenConstructorProvider) {
    return new ScreenCoordinatorProvider(module, screenConstructorConfigProvider, screenResourceLoaderProvider, screenConstructorProvider);
  }

  public static SurfaceRequester provideScreenCoordinator(ScreenConstructorModule module,
      SurfaceConstructor screenConfig, WidgetConstructor screenResourceLoader,
      JavaObjectBridge screenConstructor) {
    return Preconditions.checkNotNull(module.createScreenCoordinator(screenConfig, screenResourceLoader, screenConstructor), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SurfaceRequester get() {
    // All three providers are asked in this order on every call, even after the module already
    // holds a coordinator and will ignore what they return. Providers that build new objects
    // therefore still build them each time.
    return provideScreenCoordinator(module, screenConstructorConfigProvider.get(), screenResourceLoaderProvider.get(), screenConstructorProvider.get());
  }
}
