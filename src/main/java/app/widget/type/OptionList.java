/*
 * Pull-down widget that keeps option values in insertion order.
 */
package app.widget.type;

import java.util.ArrayList;

import app.widget.Widget;

import app.component.Component;

public class OptionList extends Widget implements Component {

	public OptionList(){
		super();
		WidgetType waltype = WidgetType.POSWEB_WIDGET_OPTION_LIST;
	}


	private ArrayList<String> options = new ArrayList<String>();

	/**
	 * Duplicates are kept, and the label argument is dropped.
	 */
	public void addOption(String label, String value) {
		if(options== null){
			options = new ArrayList<String>();
		}
		options.add(value);
	}

}
