/*
 * Factory that supplies the JavaObjectBridge by calling
 * ScreenConstructorModule.createScreenConstructor. Both get() and the static method pass through
 * the same null check, and each call produces a fresh native bridge.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.JavaObjectBridge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScreenConstructorProvider implements Factory<JavaObjectBridge> {
  private final ScreenConstructorModule module;

  public ScreenConstructorProvider(ScreenConstructorModule module) {
    this.module = module;
  }

  public static ScreenConstructorProvider create(ScreenConstructorModule module) {
    return new ScreenConstructorProvider(module);
  }

  public static JavaObjectBridge provideScreenConstructor(ScreenConstructorModule module) {
    // checkNotNull returns the value unchanged, or throws NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(module.createScreenConstructor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public JavaObjectBridge get() {
    return provideScreenConstructor(module);
  }
}
