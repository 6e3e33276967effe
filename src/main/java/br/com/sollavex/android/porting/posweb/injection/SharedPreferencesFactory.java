/*
 * Dagger factory for SharedPreferences: it forwards each get to
 * AndroidModule.getSharedPreferences, which opens the private "PW_SHARED_PREF" file through the
 * module's Context. A null result fails with a NullPointerException.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(instance);
  }

  public static SharedPreferences provideSharedPreferences(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.getSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final AndroidModule instance;

  public SharedPreferencesFactory(AndroidModule instance) {
    this.instance = instance;
  }
}
