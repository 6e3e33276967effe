package app.cache.key;

import android.graphics.Bitmap;

public class CacheKey {

	/**
	 * The constructor ignores all three arguments and stores nothing, so every instance carries no
	 * state.
	 */
	public CacheKey(long widgetId, Bitmap image, String pageId){
	}
	
}
