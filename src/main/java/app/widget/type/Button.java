/*
 * Push button widget whose setCaption takes input but does nothing with it.
 */
package app.widget.type;

import app.widget.Widget;

import app.component.Component;

public class Button extends Widget implements Component{
	   
	public Button(){
		WidgetType waltype = WidgetType.POSWEB_WIDGET_BUTTON;
	}
	
	public void setCaption(String value){}
	
}
