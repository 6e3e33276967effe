/*
 * Image widget; setBitmap casts its argument to Bitmap, so a non-Bitmap object throws
 * ClassCastException.
 */
package app.widget.type;

import android.graphics.Bitmap;

import app.widget.Widget;

public class Image extends Widget{

	public Image(){
		//setting widget type
		WidgetType waltype = WidgetType.POSWEB_WIDGET_IMAGE;
	}

	public void setBitmap(Object image) {
		Bitmap bmpValue = (Bitmap)image;
	}

	public void setSource(String path) {
	}
	
}
