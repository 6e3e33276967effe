/*
 * Plain list widget that keeps item values in insertion order.
 */
package app.widget.type;

import java.util.ArrayList;

import app.widget.Widget;

import app.component.Component;

public class ListWidget extends Widget implements Component {

	private ArrayList<String> items;

	public ListWidget(){
		new ArrayList<String>();
		WidgetType waltype = WidgetType.POSWEB_WIDGET_LIST;
		items = new ArrayList<String>();
	}

	/**
	 * Only the value is stored; the label argument is dropped.
	 */
	public void addItem(String label, String value) {
		items.add(value);
	}

}
