/*
 * Holds what one buildWidgets call produced: the components in input order, whether a ListGrid was
 * among them, and the bitmap offset, which is 0 once a ListGrid appears.
 */
package br.com.sollavex.android.porting.posweb.components.c2java.constructor;

import app.component.Component;

import java.util.List;

public class ConstructionResult {
	private List<Component> widgets;
	private boolean hasListGrid = false;
	private int offset = 0;
	
	public ConstructionResult( final List<Component> widgets, final boolean hasListGrid, final int offset ) {
		this.widgets = widgets;
		this.hasListGrid = hasListGrid;
		this.offset = offset;
	}

	public int getOffset() {
		return offset;
	}

	public List<Component> getWidgets() {
		return widgets;
	}

	public boolean isListGrid() {
		return hasListGrid;
	}
}
