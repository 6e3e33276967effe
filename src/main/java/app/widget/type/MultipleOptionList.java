/*
 * Checkbox list widget keeping two parallel lists, where index i of selections flags index i of
 * labels.
 */
package app.widget.type;

import java.util.ArrayList;

import app.widget.Widget;

import app.component.Component;

public class MultipleOptionList extends Widget implements Component{

	private ArrayList<String> labels = new ArrayList<String>();

	private ArrayList<Boolean> selections;

	public MultipleOptionList(){
		WidgetType waltype = WidgetType.POSWEB_WIDGET_MULTIPLE_OPTIONLIST;
		selections = new ArrayList<Boolean>();
	}

	/**
	 * For example "1Tax" adds true and "Tax", and "0Tax" adds false; an empty string throws
	 * StringIndexOutOfBoundsException.
	 */
	public void addOption(String label, String value) {
		// First character is the selection flag, the rest is the label
		selections.add(value.charAt(0)=='1');
		labels.add(value.substring(1));
	}
		
}
