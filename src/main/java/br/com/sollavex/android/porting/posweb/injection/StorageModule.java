package br.com.sollavex.android.porting.posweb.injection;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.sollavex.android.porting.posweb.ApplicationController;
import br.com.sollavex.android.porting.posweb.assets.AssetInstaller;

/**
 * Storage Module for Dependency Injection
 */
public class StorageModule {

    /**
     * Provides the ApplicationController backed by an AssetInstaller.
     */
    ApplicationController createStorage(SharedPreferences preferences, Context context) {
        // A new AssetInstaller on every call; nothing is cached here.
        return new AssetInstaller(preferences, context);
    }
}
