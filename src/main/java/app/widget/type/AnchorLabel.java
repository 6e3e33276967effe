/*
 * Anchor label widget whose caption and alpha setters take input but do nothing with it.
 */
package app.widget.type;

import app.widget.Widget;

public class AnchorLabel extends Widget{

	public AnchorLabel(){
		WidgetType waltype = WidgetType.POSWEB_WIDGET_ANCHOR_LABEL;
	}
	
	public void setCaption(String caption) {}
	
	public void setAlpha(float opacity) {}

	
}
