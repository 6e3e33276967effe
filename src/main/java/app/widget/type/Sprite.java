package app.widget.type;

import app.widget.Widget;

import app.component.Component;

public class Sprite extends Widget implements Component {

	public Sprite(){
		WidgetType waltype = WidgetType.POSWEB_WIDGET_SPRITE;
	}

	/**
	 * All of these setters accept a value and ignore it.
	 */
	public void setImage(String value) {
		// Not implemented as part of Point of Sale Business Logic	
	}

	public void setAlpha(float alpha) {
		// Not implemented as part of Point of Sale Business Logic
	}

	public void setSource(String value) {
		// Not implemented as part of Point of Sale Business Logic
	}

}
