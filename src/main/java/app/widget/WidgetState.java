/*
 * Records a widget's id, position, visibility, text, integer values, style, alpha and bitmap.
 * clone gives a copy with its own bitmap.
 */
package app.widget;

import android.graphics.Bitmap;

public class WidgetState {
	
	int id;
	
	int left;
	
	int top;
	
	boolean visible;
	
	String text;
	
	int style;
	
	private float alpha;
	
	public Bitmap image;
	
	public WidgetState(int id, int left, int top, boolean visible, String text, int[] values, int style, float alpha){
		this.id = id;
		this.left = left;
		this.top = top;
		this.visible = visible;
		this.text = text;
		// The array is stored as given, not copied.
		this.values = values;
		this.style = style;		
		this.alpha = alpha;	
	}
	
	public void clearValues(){
		// After this, getValues returns null.
		this.values = null;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	@Override
	public WidgetState clone(){
		// The values array reference is passed on, so the clone and the original share one array;
		// only the bitmap is copied.
		WidgetState cell = new WidgetState(this.getId(), this.left, this.top, this.isVisible(), this.text, this.values, this.style, this.alpha);
		if(this.image!=null)
			cell.setImage(this.image.copy(this.image.getConfig(), false));
		return cell;
	}

	public int getTop() {
		return top;
	}

	public float getAlpha() {
		return alpha;
	}

	public int[] getValues() {
		return values;
	}

	public int getId() {
		return id;
	}

	public int getLeft() {
		return left;
	}

	public boolean isVisible() {
		return visible;
	}

	int[] values;

}
