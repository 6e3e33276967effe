package br.com.sollavex.android.porting.posweb;

import app.cache.key.CacheKey;

/**
 * Notified when the drawable for a cache key is ready.
 */
public interface DrawableListener {
    void onDrawableReady(CacheKey key);
}
