/*
 * Gets the PosWebBridge from BrowserActionsModule by passing the Context, SharedPreferences and
 * native bridge straight through. Throws NullPointerException with the fixed message if the module
 * returns null.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.sollavex.android.porting.posweb.NativePosWebBridge;
import br.com.sollavex.android.porting.posweb.PosWebBridge;

import dagger.internal.Preconditions;

public final class PosWebProvider {
  public static PosWebBridge providePosWeb(BrowserActionsModule module, Context context,
      SharedPreferences preferences, NativePosWebBridge posWebNative) {
    return Preconditions.checkNotNull(module.provideBrowserActionsIMP(context,
            preferences, posWebNative), "Cannot return null from a non-@Nullable @Provides method");
  }
}
