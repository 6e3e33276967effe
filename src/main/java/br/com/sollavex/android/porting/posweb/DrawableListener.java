package br.com.sollavex.android.porting.posweb;

import app.cache.key.CacheKey;

/**
 * Receives the engine's drawer items, each a cache key for a page.
 */
public interface DrawableListener {
    void addDrawerItem(CacheKey key);
}
