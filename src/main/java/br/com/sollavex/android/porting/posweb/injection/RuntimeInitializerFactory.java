/*
 * Dagger factory for the "screenRuntime" JavaObjectBridge: every get reaches
 * RuntimeModule.provideRuntimeInitializer, which constructs a new ScreenRuntimeNative per call. A
 * null return would fail with a NullPointerException.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.JavaObjectBridge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RuntimeInitializerFactory implements Factory<JavaObjectBridge> {
  @Override
  public JavaObjectBridge get() {
    return provideRuntimeInitializer(instance);
  }

  public static JavaObjectBridge provideRuntimeInitializer(RuntimeModule instance) {
    return Preconditions.checkNotNull(instance.provideRuntimeInitializer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final RuntimeModule instance;

  public RuntimeInitializerFactory(RuntimeModule instance) {
    this.instance = instance;
  }
}
