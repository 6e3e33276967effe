package app.widget.type;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import app.widget.Widget;

import app.component.Component;

public class Label extends Widget implements Component {

	private static final String TAG = "Label";

	public Label(){
		//setting widget type
		WidgetType waltype = WidgetType.POSWEB_WIDGET_LABEL;
	}

	public void setAlpha(float opacity) {
		// No alpha supported so ignore.			
	}

	public void setTooltip(String tooltip) {
		// No way to insert a tool tip
	}

	@Override
	public void setText(String text) {
		// No way to insert text
	}

	/**
	 * Only checks that a UTF-8 decode runs; the string it builds is thrown away. A null caption
	 * throws NullPointerException.
	 */
	public void normalizeEncoding(String caption) {
		try {
			new String(caption.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}

}
