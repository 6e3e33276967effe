/*
 * Icon grid widget; each setter takes its array and reads only its length, so a null array throws
 * NullPointerException.
 */
package app.widget.type;

import android.graphics.Bitmap;

import app.widget.Widget;

public class IconGrid extends Widget{
	
	public IconGrid(){
		WidgetType waltype = WidgetType.POSWEB_WIDGET_ICON_GRID;
	}
	
	public void setIconIds( int [] values ){  
		int temp[] = new int[values.length];
	}                                      
	
	public void setIcons(Bitmap[] icons){}  

	public void setLabels( String [] labels ){  
		String temp[] = new String[labels.length];
	}                                    

	public void setCaptions( String [] captions ){
		String temp [] = new String[captions.length];
	}
}
