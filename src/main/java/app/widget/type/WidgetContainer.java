/*
 * Holds Banner items in insertion order.
 */
package app.widget.type;

import app.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class WidgetContainer extends Widget  {

	List<Banner> items;
	
	public WidgetContainer(int length){
		// The length argument is only the starting capacity, so more items can still be added.
		items = new ArrayList<Banner>(length);
		WidgetType waltype = WidgetType.POSWEB_WIDGET_BANNER;
	}	
	
	public void addItem(Banner item){
		items.add(item);
	}
	
}
