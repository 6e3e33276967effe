/*
 * List grid widget; setIconIds reads the array's length, so null throws NullPointerException, and
 * setIcons does nothing.
 */
package app.widget.type;

import android.graphics.Bitmap;

import app.widget.Widget;

public class ListGrid extends Widget{

	public ListGrid(){
		WidgetType waltype = WidgetType.POSWEB_WIDGET_LIST_GRID;
	}
	
	public void setIconIds( int [] values ){  
		int temp[] = new int[values.length];
	}                                      
	
	public void setIcons(Bitmap[] icons){}  

}
