/*
 * Holds the identifiers of one cached widget (a widget id and a page id) and its bitmap, fixed at
 * construction and read back through getters.
 */
package app.cache.key;

import android.graphics.Bitmap;

public class CacheKey {
	private final long widgetId;
	private final Bitmap image;
	private final String pageId;

	public CacheKey(long widgetId, Bitmap image, String pageId){
		this.widgetId = widgetId;
		this.image = image;
		this.pageId = pageId;
	}

	public long getWidgetId() {
		return widgetId;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getPageId() {
		return pageId;
	}
}
