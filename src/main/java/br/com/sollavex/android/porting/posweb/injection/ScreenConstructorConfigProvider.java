/*
 * Factory for SurfaceConstructor that defers to ScreenConstructorModule, with the instance get()
 * and the static provideScreenConstructorConfig sharing one path. The module builds a new
 * SurfaceConstructor on every call, set to the screen type given to the module's constructor.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.components.c2java.constructor.SurfaceConstructor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScreenConstructorConfigProvider implements Factory<SurfaceConstructor> {
  private final ScreenConstructorModule module;

  public ScreenConstructorConfigProvider(ScreenConstructorModule module) {
    this.module = module;
  }

  public static ScreenConstructorConfigProvider create(ScreenConstructorModule module) {
    return new ScreenConstructorConfigProvider(module);
  }

  public static SurfaceConstructor provideScreenConstructorConfig(ScreenConstructorModule module) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNull(module.createScreenConstructorConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SurfaceConstructor get() {
    return provideScreenConstructorConfig(module);
  }
}
