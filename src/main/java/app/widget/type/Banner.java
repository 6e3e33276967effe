package app.widget.type;

import app.widget.Widget;

import app.component.Component;

public class Banner extends Widget implements Component {

	/**
	 * The widget type is kept only in a local variable, so nothing stores or exposes it.
	 */
	public Banner(){
		WidgetType waltype = WidgetType.POSWEB_WIDGET_BANNER;
	}

	/**
	 * All of the setters below accept their argument and do nothing with it.
	 */
	public void setAlpha(float opacity) {
		// Not implemented as part of Point of Sale Business Logic
	}
	
	public void setLeft(int left) {
		// Not implemented as part of Point of Sale Business Logic
	}

	public void setTop(int top) {
		// Not implemented as part of Point of Sale Business Logic
	}

	public void setCaption(String caption) {
		// Not implemented as part of Point of Sale Business Logic
	}

	public void setSpacing(int padding) {
		// Not implemented as part of Point of Sale Business Logic
	}

	public void setTitle(String title) {
		// Not implemented as part of Point of Sale Business Logic	
	}


	public void setPosX(String posX) {
		// Not implemented as part of Point of Sale Business Logic
	}
}
