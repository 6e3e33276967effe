/*
 * Dagger factory for the "screenInitializer" JavaObjectBridge: each get asks ScreenModule for a
 * bridge, and the module constructs a new ScreenInitializerNative every time, so this factory
 * never hands out a shared instance.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.JavaObjectBridge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NativeInitializerFactory implements Factory<JavaObjectBridge> {
  @Override
  public JavaObjectBridge get() {
    return provideNativeInitializer(instance);
  }

  public static JavaObjectBridge provideNativeInitializer(ScreenModule instance) {
    return Preconditions.checkNotNull(instance.provideScreenInitializer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final ScreenModule instance;

  public NativeInitializerFactory(ScreenModule instance) {
    this.instance = instance;
  }
}
