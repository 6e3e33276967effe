/*
 * Describes one widget's rectangle (size and screen x/y), its id and its rendered bitmap.
 * CachedPage holds these cells, searches them by all five numbers and clones them one by one.
 */
package app.cache.page;

import android.graphics.Bitmap;

public class WidgetCell {

	private int height = 0;
	
	private int width = 0;
	
	private int screenX = 0;
	
	private int screenY = 0;
	
	private long id = 0;
	
	private Bitmap image;
	
	public WidgetCell(){
	
	}
	
	/**
	 * Y comes before X in the parameters, matching CachedPage's constructor.
	 */
	public WidgetCell( int height, int width,  int screenY, int screenX,  Bitmap image, long id){
		this.height = height;
		this.id = id;
		this.width = width;
		this.image = image;
		this.screenY = screenY;
		this.screenX = screenX;
	}
	
	public void setImage(Bitmap image) {
		this.image = image;
	}

	public Bitmap getImage() {
		return image;
	}
	
	@Override
	public WidgetCell clone(){
		
		// The image passed here is shared only until the copy below replaces it.
		WidgetCell cell = new WidgetCell(this.getHeight(), this.getWidth(), this.getScreenY(), this.getScreenX(), this.getImage(), this.getId());
		
		if(this.image!=null)
			cell.setImage(this.image.copy(this.image.getConfig(), false));

		return cell;
	}

	public int getHeight() {
		return height;
	}

	public int getScreenX() {
		return screenX;
	}

	public int getScreenY() {
		return screenY;
	}

	public long getId() {
		return id;
	}

	public int getWidth() {
		return width;
	}
	
	@Override
	public String toString(){
		// Only size and position are printed; id and image are left out.
		return "Widget Settings:  Height: "+getHeight()+"  Width:  "+getWidth()+"  ScreenY: "+getScreenY()+"  ScreenX:  "+getScreenX();
	}
}
