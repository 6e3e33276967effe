package app.widget.type;

/**
 * Types of POS widgets.
 */
public enum WidgetType {

	POSWEB_WIDGET_BUTTON,                  // Push Button
	POSWEB_WIDGET_LABEL,                   // Plain text label
	POSWEB_WIDGET_ANCHOR_LABEL,            // Hyperlink Label
	POSWEB_WIDGET_IMAGE,                   // Image
	POSWEB_WIDGET_MAPPED_SPRITE,           // Sprite image
	POSWEB_WIDGET_ICON_GRID,               // Square image array
	POSWEB_WIDGET_LIST_GRID,               // Description array
	POSWEB_WIDGET_OPTION_LIST,             // Pull down
	POSWEB_WIDGET_MULTIPLE_OPTIONLIST,     // Checkbox array
	POSWEB_WIDGET_LIST,                    // Plain list
	POSWEB_WIDGET_TEXT_FIELD,              // Text entry field
	POSWEB_WIDGET_COMPOUND_TEXT_FIELD,     // Mix
	POSWEB_WIDGET_SPRITE,                   // Image
	/**
	 * Used by both Banner and WidgetContainer.
	 */
	POSWEB_WIDGET_BANNER;
}
