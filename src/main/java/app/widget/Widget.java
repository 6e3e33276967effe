/*
 * Builds widget objects from a type name and gives every widget subclass a shared integer value
 * plus no-op setters. createWidget picks the subclass by an exact, case-sensitive string match and
 * returns it as a Component. Subclasses read the value through getValue, which CompoundTextField
 * uses to pass its own value to its parts.
 */
package app.widget;

import app.widget.type.AnchorLabel;
import app.widget.type.Banner;
import app.widget.type.Button;
import app.widget.type.CompoundTextField;
import app.widget.type.IconGrid;
import app.widget.type.Image;
import app.widget.type.Label;
import app.widget.type.ListGrid;
import app.widget.type.ListWidget;
import app.widget.type.MappedSprite;
import app.widget.type.MultipleOptionList;
import app.widget.type.OptionList;
import app.widget.type.Sprite;
import app.widget.type.TextField;

import app.component.Component;

public class Widget implements Component{

	protected int value;

	/**
	 * Returns null for a name that matches no branch; a null name throws NullPointerException from
	 * equals.
	 */
	public static Component createWidget(String stringtype){
		
		Component created = null;
		
	    // No name here produces WidgetContainer, so that class is never built by this factory.
	    if(stringtype.equals("Button"))    
	      created = new Button();
	    
	    else if(stringtype.equals("Label"))
	      created = new Label();

	    else if(stringtype.equals("AnchorLabel"))
	      created = new AnchorLabel();

	    else if(stringtype.equals("List"))
	      created = new ListWidget();

	    else if(stringtype.equals("OptionList"))
	      created = new OptionList();

	    else if(stringtype.equals("TextField"))
	      created = new TextField();

	    else if(stringtype.equals("Image"))
	      created = new Image();

	    else if(stringtype.equals("MultipleOptionList"))
	      created = new MultipleOptionList();

	    else if(stringtype.equals("CompoundTextField"))
	      created = new CompoundTextField();

	    else if(stringtype.equals("Sprite"))
	      created = new Sprite();

	    else if(stringtype.equals("MappedSprite"))
	      created = new MappedSprite();

	    else if(stringtype.equals("IconGrid"))
	      created = new IconGrid();

	    else if(stringtype.equals("ListGrid"))
	      created = new ListGrid();
	    
	    else if(stringtype.equals("Banner"))
	      created = new Banner();
	    
	    return created;
	}	

    public void setText(String text) {

    }

	@Override
	public void setPosition(int position) {
		// Not implemented as part of Point of Sale Business Logic
	}

	public void setAlign(String align) {
		// Not implemented as part of Point of Sale Business Logic
	}	
    
	/**
	 * Final, so subclasses can add setValue overloads (TextField takes a String) but cannot change
	 * this one; setValue(5) stores 5 and returns 5.
	 */
	@Override
    public final int setValue(int num) {
		value = num;		
		return value;			
	}
	
	public final int getValue(){		
		return value;			
	}



}
