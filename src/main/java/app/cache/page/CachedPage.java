/*
 * Keeps a snapshot of one page: its name, size, screen position, background bitmap, opacity and
 * the widget cells drawn on it. Cells are appended with addCell or swapped in as a whole with
 * setCells. findCell looks one up by exact geometry and id. clone yields an independent copy whose
 * bitmaps are new copies.
 */
package app.cache.page;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class CachedPage {

	private String name = "";
	
	private int height = 0;
	
	private int width = 0;
	
	private int screenX = 0;
	
	private int screenY = 0;
	
	private Bitmap background;
	
	private int opacity;
	
	private List<WidgetCell> cells = new ArrayList<WidgetCell>();	

	/**
	 * The parameters run screenY before screenX, unlike the field order, so callers must pass Y
	 * first.
	 */
	public CachedPage(String name, int height, int width, int screenY, int screenX, Bitmap image, int opacity){
		this.name = name;
		this.height = height;
		this.width = width;
		this.screenY = screenY;
		this.screenX = screenX;
		this.background = image;
		this.opacity = opacity;
	}
	
	/**
	 * Leaves size and position at 0, background null, opacity 0 and the cell list empty.
	 */
	public CachedPage(String name){
	
		this.name = name;
	}
	
	@Override
	public CachedPage clone(){
		
		// The constructor first shares the original bitmap; it is then replaced by a copy so both
		// pages can be recycled separately.
		CachedPage cachedPage = new CachedPage(this.name, this.height, this.width, this.screenY, this.screenX, this.background, this.opacity);
		
		if(this.background!=null)
			cachedPage.setImage(this.background.copy(this.background.getConfig(), false));

		// The check covers a null list set through setCells; then the clone keeps the default
		// empty list.
		if(this.cells!=null){
			List<WidgetCell> newCells = new ArrayList<WidgetCell>();		
			for(WidgetCell cell:this.cells){
				newCells.add(cell.clone());				
			}
			cachedPage.setCells(newCells);
		}
		
		return cachedPage;
	}

	/**
	 * Scans in list order and returns the first cell whose height, width, x, y and id all match,
	 * or null if none does.
	 */
	public WidgetCell findCell(int heightIn, int widthIn, int screenXIn, int screenYIn, long id) {
		for(WidgetCell cell:cells){
			if(cell.getHeight() == heightIn && cell.getWidth() == widthIn && cell.getScreenX() == screenXIn 
				&& cell.getScreenY() == screenYIn && cell.getId() == id){		
				    return cell;
			}
		}
		return null;
	}
	
	public Bitmap getImage() {
		return background;
	}

	public void setImage(Bitmap image) {
		this.background = image;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public void setHeight(int height){
		this.height = height;
	}
	
	public void setWidth(int width){
		this.width = width;
	}
	
	public void setScreenX(int screenX){
		this.screenX = screenX;
	}
	
	public void setScreenY(int screenY){
		this.screenY = screenY;
	}
	
	public void addCell(WidgetCell cell){
		cells.add(cell);
	}
	
	public String getName() {
		return name;
	}

	public void setCells(List<WidgetCell> cells) {
		this.cells = cells;
	}
}
