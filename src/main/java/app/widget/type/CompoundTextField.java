/*
 * Combines a text field, a title label, a value label and an anchor label into one widget. All
 * four are made in the constructor. Callers pick a part by number: 1 is the text field, 2 the
 * title label, 3 the anchor label, 4 the value label. Any other number does nothing.
 * Field-specific settings go only to the text field.
 */
package app.widget.type;

import app.widget.Widget;

public class CompoundTextField extends Widget{
 
    public CompoundTextField(){
      WidgetType waltype = WidgetType.POSWEB_WIDGET_COMPOUND_TEXT_FIELD;
      titleLabel = new Label();      
      valueLabel = new Label(); 
      textField = new TextField();
      anchorLabel = new AnchorLabel();      
    }
	
	private Label titleLabel;
	
	private Label valueLabel;
	
	private TextField textField;
	
	private AnchorLabel anchorLabel;
	
	/**
	 * Part 1 stores the caption as the text field's string value; parts 2 and 4 pass it to
	 * Label.normalizeEncoding.
	 */
	public void setComponentCaption(int component, String value) {
	    if(component == 1){
	      if(textField != null){
	        textField.setValue(value);
	      }
	    }
	    else if(component == 2){
	      if(titleLabel != null){
	    	   titleLabel.normalizeEncoding(value);
	      }
	    }
	    else if(component == 3){
	      if(anchorLabel != null){
	        anchorLabel.setCaption(value);
	      }	    
	    }
	    else if(component == 4){
	      if(valueLabel != null){
	        valueLabel.normalizeEncoding(value);
	      }	    
	    }
	}

	public void setComponentText(int component, String value) {
	    if(component == 1){
	      if(textField == null)
	        return;
	      textField.setText(value);
	    }
	    else if(component == 2){
	      if(titleLabel == null)
	        return;
	      titleLabel.setText(value);
	    }
	    else if(component == 3){
	      if(anchorLabel == null)
	          return;
	        anchorLabel.setText(value);		    	
	    }
	    else if(component == 4){
	      if(valueLabel == null)
	          return;
	        valueLabel.setText(value);
	    }	  		
	}

	
	public void setComponentFloat(int component, float value) {
	    if(component == 1){
	      if(textField == null)
	        return;
	        textField.setAlpha(value);
	    }
	    else if(component == 2){
	      if(titleLabel == null)
	        return;
	        titleLabel.setAlpha(value);
	    }
	    else if(component == 3){
	      if(anchorLabel == null)
	          return;
	        anchorLabel.setAlpha(value);		    	
	    }
	    else if(component == 4){
	      if(valueLabel == null)
	          return;
	        valueLabel.setAlpha(value);
	    }
		
	}

	/**
	 * getValue() is an int, so each call resolves to the final Widget.setValue(int), not
	 * TextField.setValue(String); all four parts end up with the same integer.
	 */
	public void applyValue(){
		// Pass this widget's value on to all of its parts
		textField.setValue(getValue());
		anchorLabel.setValue(getValue());
		titleLabel.setValue(getValue());
		valueLabel.setValue(getValue());
	}

	public void setLabel(String label) {
		textField.setLabel(label);		
	}

	public void setHint(String text) {
		textField.setHint(text);
	}

	public void setPlaceholder(String text) {
		textField.setPlaceholder(text);
	}

	/**
	 * TextField parses this with Integer.valueOf, so a non-numeric string throws
	 * NumberFormatException.
	 */
	public void setMaxLength(String maxlength) {
		textField.setMaxLength(maxlength);
	}

	public void setEnabledFlag(String enabled) {
		textField.setEnabledFlag(enabled);
		
	}

	public void setPadding(int padding) {
		// No padding supported so ignore.
		
	}

	public void setEnabled(boolean enabled) {
		// No way to disable 
	}
}
