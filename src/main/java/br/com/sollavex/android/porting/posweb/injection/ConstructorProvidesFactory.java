/*
 * Exposes ScreenConstructorModule.createScreenResourceLoader as a Dagger Factory for
 * WidgetConstructor. The static create helper and the public constructor build the same wrapper,
 * and provideConstructor can be called directly without a factory instance.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.components.c2java.constructor.WidgetConstructor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConstructorProvidesFactory implements Factory<WidgetConstructor> {
  @Override
  public WidgetConstructor get() {
    // Each get calls createScreenResourceLoader again; caching, if any, belongs to ScreenConstructorModule.
    return provideConstructor(screenConstructorModule);
  }

  public static ConstructorProvidesFactory create(ScreenConstructorModule screenConstructorModule) {
    return new ConstructorProvidesFactory(screenConstructorModule);
  }

  public static WidgetConstructor provideConstructor(ScreenConstructorModule instance) {
    // A null loader is rejected here with a NullPointerException carrying this message, so
    // consumers of WidgetConstructor never receive null.
    return Preconditions.checkNotNull(instance.createScreenResourceLoader(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final ScreenConstructorModule screenConstructorModule;

  public ConstructorProvidesFactory(ScreenConstructorModule screenConstructorModule) {
    this.screenConstructorModule = screenConstructorModule;
  }
}
