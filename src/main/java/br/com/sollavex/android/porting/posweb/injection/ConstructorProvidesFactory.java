package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.components.c2java.constructor.WidgetConstructor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConstructorProvidesFactory implements Factory<WidgetConstructor> {
  @Override
  public WidgetConstructor get() {
    // Each get calls createScreenResourceLoader again; caching, if any, belongs to ScreenModule2.
    return provideConstructor(screenModule2);
  }

  /**
   * Static helper that builds the factory from its module, giving the same result as the
   * constructor.
   */
  public static ConstructorProvidesFactory create(ScreenModule2 screenModule2) {
    return new ConstructorProvidesFactory(screenModule2);
  }

  public static WidgetConstructor provideConstructor(ScreenModule2 instance) {
    // A null WidgetConstructor from the module fails here with NullPointerException.
    return Preconditions.checkNotNull(instance.createScreenResourceLoader(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final ScreenModule2 screenModule2;

  public ConstructorProvidesFactory(ScreenModule2 screenModule2) {
    this.screenModule2 = screenModule2;
  }
}
