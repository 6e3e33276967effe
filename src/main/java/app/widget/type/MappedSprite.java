package app.widget.type;

import android.graphics.Bitmap;

import app.widget.Widget;

public class MappedSprite extends Widget{


  public MappedSprite(){
	  WidgetType waltype = WidgetType.POSWEB_WIDGET_MAPPED_SPRITE;
  }

  /**
   * Row and column are ignored.
   */
  public void setRow(int index) {
	// Not implemented as part of Point of Sale Business Logic	
  }
  
  public void setColumn(int index) {
		// Not implemented as part of Point of Sale Business Logic	
  }
  
  /**
   * Throws ClassCastException if the argument is not a Bitmap, and stores nothing.
   */
  public void setBitmap(Object value) {
	  Bitmap bmpValue = (Bitmap)value;
	// Not implemented as part of Point of Sale Business Logic
  }

}
