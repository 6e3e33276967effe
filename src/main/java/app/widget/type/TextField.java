package app.widget.type;

import app.widget.Widget;

import app.component.Component;

public class TextField extends Widget implements Component {

	private StringPair value = null;
	
	public TextField(){
		WidgetType waltype = WidgetType.POSWEB_WIDGET_TEXT_FIELD;
	}
	
	public void setAlpha(float alpha) {
		// No alpha supported so ignore for now
		
	}
	
	/**
	 * A null label throws, because the comparison runs before anything else.
	 */
	public void setLabel(String label) {
		// No way to insert a field label on this label
		boolean condition = label.equals("FALSE");		
	}

	public void setHint(String text) {
		// No way to insert a field hint on this label
	}

	public void setPlaceholder(String text) {
		// No way to insert a field hint on this label		
		boolean condition = text.equals("FALSE");
	}

	/**
	 * A value that is not numeric throws NumberFormatException, even though the length is never
	 * used.
	 */
	public void setMaxLength(String maxlength) {
		// No way to limit the field length on this label		
	     int length = Integer.valueOf(maxlength);
	}

	public void setEnabledFlag(String enabled) {
		// Always enabled so check flag and ignore.
		boolean condition = enabled.equals("FALSE");		
	}
	
	/**
	 * Creates the pair on first use and then overwrites only its first value.
	 */
	public void setValue(String value) {
	    if(this.value == null)
	    	this.value = new StringPair();	
	    this.value.setFirst(value);
	}

	public void setFormat(String format) {
		// No format support in code
	}

}
