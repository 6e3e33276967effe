/*
 * Turns parsed widget descriptions into UI components, and raw ARGB pixel arrays into Android
 * bitmaps. buildWidgets walks a vector of WidgetProperties in order, creates each component from
 * its "type" string and sets its position. It then fills in type-specific settings read by key,
 * usually taking the first value of each key. It returns the components in input order in a
 * ConstructionResult, together with whether a ListGrid was seen and the bitmap offset.
 * attachBitmaps passes each WidgetState's pixel values through createBitmap, which builds the
 * bitmap and can rescale it. The class has no fields, so its calls share no state.
 */
package br.com.sollavex.android.porting.posweb.components.c2java.constructor;

import app.component.Component;

import app.widget.Widget;
import app.widget.WidgetProperties;
import app.widget.WidgetState;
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
import app.widget.type.WidgetContainer;

import br.com.sollavex.android.porting.posweb.ComponentTypes;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class WidgetConstructor {
	/**
	 * Returns a new list in the same order holding clone() of each element, without changing the
	 * input list; a null element fails with NullPointerException when clone is called on it.
	 */
	public static List<WidgetState> cloneWidgets( final List<WidgetState> widgets ) {
    	final List<WidgetState> widgetsClone = new ArrayList<WidgetState>( widgets.size() );
    	for (WidgetState widgetState : widgets) {
    		widgetsClone.add(widgetState.clone());
    	}

    	return widgetsClone;
	}

	/**
     * Creates a Bitmap object from an image object
     */
    public Bitmap createBitmap(final int[] value,
                               final int width,
                               final int height,
                               final int defaultScreenWidth,
                               final float ratio) {
        // Returns null when either size is not positive, or when building from the pixel array
        // raises ArrayIndexOutOfBoundsException; otherwise returns an ARGB_8888 bitmap of width by
        // height. ratio has no effect when defaultScreenWidth is nonzero.
        Bitmap bitmap=null;
        if (width <= 0 || height <= 0) {
     	       Log.e("widgetConstructor", "try to create image with properties: ["+
     	    		   "width=" + width + ",height=" + height + "]");
     	       return null;
        }

        try {
	        bitmap = Bitmap.createBitmap(value,
	                                     width,
	                                     height,
	                                     Bitmap.Config.ARGB_8888);
	
	        // Scale only when no default screen width is given
	        if(defaultScreenWidth==0){
	            // Sizes are truncated toward zero: a 100x40 bitmap with ratio 1.5 becomes 150x60,
	            // while ratio 0.004 gives (int)0.4 = 0 and takes the else branch.
	            int newWidth=(int)(bitmap.getWidth()*ratio);
	            int newHeight=(int)(bitmap.getHeight()*ratio);
	            // A zero width or height keeps the unscaled bitmap and logs the problem instead of
	            // asking createScaledBitmap for an empty size.
	            if(newWidth>0 && newHeight>0){
	                bitmap=Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	            }else{
	                Log.e("widgetConstructor", "scale to new width="+newHeight+" error");
	            }
	        }
        } catch (ArrayIndexOutOfBoundsException a) {
        	Log.e("WidgetConstructor", "createBitmap ArrayIndexOutOfBoundsException");
        }
        return bitmap;
    }

	/**
	 * Each element's "pos" value is parsed as an integer, so a non-numeric position throws
	 * NumberFormatException and stops the whole build. bitmapOffset is returned unchanged unless a
	 * ListGrid is met.
	 */
	public ConstructionResult buildWidgets( final Vector<WidgetProperties> widgetsInfos, int bitmapOffset) {
		final List<Component> widgets = new ArrayList<Component>();
		boolean isListGrid = false;

		for(int i=0; i<widgetsInfos.size(); i++) {
			// Scalar reads use only the first value of a key; keys read without a null check, such
			// as "type" and "pos", are expected on every element.
			final String type = widgetsInfos.get(i).getStringValues("type").get(0);
			Component widget = Widget.createWidget(type);

			final WidgetProperties wProp=widgetsInfos.get(i);
			widget.setPosition(Integer.parseInt(wProp.getStringValues("pos").get(0)));
			// typeMap gives the type's index in ComponentType.values(), and that value selects the
			// case below.
			ComponentTypes.ComponentType componentType=ComponentTypes.ComponentType.values()[ComponentTypes.typeMap.get(type)];
            // Cases ending in continue add the widget themselves, and cases ending in break reach
            // the shared add after the switch. default skips the add, so a type without a case is
            // created but dropped from the result.
            switch (componentType) {
                case Sprite:
					final Vector<String> text = wProp.getStringValues("text");
					final Vector<String> align = wProp.getStringValues("align");

					((Sprite)widget).setAlign(align != null && align.size() > 0 ? align.get(0) : "");
					// The image, the "black" source and the textSize value parsed as alpha are set
					// only when a first text value exists.
					if(text!=null && text.get(0)!=null) {
						((Sprite)widget).setImage(text.get(0));
						((Sprite)widget).setSource("black");
						((Sprite)widget).setAlpha(Float.parseFloat(wProp.getStringValues("textSize").get(0)));
					}
					break;
                case CompoundTextField:
                	CompoundTextField ctf=(CompoundTextField)widget;
                    //Text Field
                    ctf.setEnabledFlag(wProp.getStringValues("inputTypePass").get(0));
                    Vector<String> format = wProp.getStringValues("TFFormat");
                    // TFFormat is optional; without it no hint is set.
                    if(format != null && format.size() >0){
                        ctf.setHint(format.get(0));
                    }
                    // Slot 1 is the text field part: TFText becomes its caption and TFAlign its
                    // text setting.
                    ctf.setComponentCaption(1, wProp.getStringValues("TFText").get(0));
                    ctf.setEnabled(true);
                    ctf.setLabel(wProp.getStringValues("TFEmptyOk").get(0));
                    ctf.setPlaceholder(wProp.getStringValues("fullFormat").get(0));
                    ctf.setMaxLength(wProp.getStringValues("maxLen").get(0));
                    ctf.setComponentText(1, wProp.getStringValues("TFAlign").get(0));
                    
                    //Label
                    Vector<String> labelText=wProp.getStringValues("labelText");
                    // When labelText is present, the label takes component slot 2 with padding 2.
                    if(labelText!=null){
                    	ctf.setPadding(2);
                    	ctf.setComponentText(2, wProp.getStringValues("labelAlign").get(0));
                    	ctf.setComponentFloat(2, Float.parseFloat(wProp.getStringValues("labelTextSize").get(0)));
                    	ctf.setComponentCaption(2, labelText.get(0));
                    }
                    
                    //Anchor Label
                    
                    Vector<String> anchorText=wProp.getStringValues("anchorText");
                    // With a label, the anchor uses slot 4 and padding 4. Without one, it uses
                    // slot 2 and padding 5, unless anchorBanner is exactly "TRUE"
                    // (case-sensitive), which selects slot 3 and padding 3. anchorBanner is read
                    // only when there is no label.
                    if(anchorText!=null){
                    	if (labelText!=null) { 
                    		ctf.setPadding(4);
                    		ctf.setComponentText(4, wProp.getStringValues("anchorAlign").get(0));
                    		ctf.setComponentFloat(4, Float.parseFloat(wProp.getStringValues("anchorTextSize").get(0)));
                    		ctf.setComponentCaption(4, anchorText.get(0));
                    	} else if(!(wProp.getStringValues("anchorBanner").get(0)).equals("TRUE")) { 
                    		ctf.setPadding(5);
                    		ctf.setComponentText(2, wProp.getStringValues("anchorAlign").get(0));
                    		ctf.setComponentFloat(2, Float.parseFloat(wProp.getStringValues("anchorTextSize").get(0)));
                    		ctf.setComponentCaption(2, anchorText.get(0));
                    	} else { 
                    		ctf.setPadding(3);
                    		ctf.setComponentText(3, wProp.getStringValues("anchorAlign").get(0));
                    		ctf.setComponentFloat(3, Float.parseFloat(wProp.getStringValues("anchorTextSize").get(0)));
                    		ctf.setComponentCaption(3, anchorText.get(0));
                    	}
                    }
                    // applyValue is called once, after every slot and caption above is set.
                    ctf.applyValue();
                    widgets.add(widget);
	    			continue;
                case TextField:
                	TextField textField = ((TextField)widget);
                    textField.setEnabledFlag(wProp.getStringValues("inputTypePass").get(0));
                    final Vector<String> format1 = wProp.getStringValues("format");
                    final Vector<String> style = wProp.getStringValues("style");
                    if (style != null){
                    	style.size();
                    }
                    // format is optional; without it no hint is set.
                    if(format1 != null && format1.size() >0){
                    	textField.setHint(format1.get(0));
                    }

                    textField.setValue(wProp.getStringValues("text").get(0));
                    textField.setLabel(wProp.getStringValues("emptyOk").get(0));
                    textField.setPlaceholder(wProp.getStringValues("fullFormat").get(0));
                    textField.setMaxLength(wProp.getStringValues("maxLen").get(0));
                    textField.setAlign(wProp.getStringValues("TFAlign").get(0));
                    final String colorHex = wProp.getStringValues("TFColorHex").get(0);
                    // An empty TFColorHex skips setFormat and leaves the field's format as
                    // created.
                    if(!colorHex.equals(""))
                    	textField.setFormat(colorHex);
	    			break;
                case List:
                	final ListWidget listWidget = ((ListWidget)widget);
                	
                	// check if items exists and populate the list
					final WidgetProperties wProperties = widgetsInfos.get(i);
					final Vector<String> listItems = wProperties.getStringValues("items");
					// Each item is keyed by its index as a string, so items [a, b] become
					// ("0","a") and ("1","b"). Both option lists below use the same scheme, and a
					// missing items vector leaves the widget empty.
					if (listItems != null) {
						for (int nJ=0; nJ<listItems.size(); nJ++) {
							listWidget.addItem(String.valueOf(nJ), listItems.get(nJ));
						}
					}
	    			break;
                case MultipleOptionList:
                	final MultipleOptionList mol = ((MultipleOptionList)widget);
                	
                	// check if items exists and populate the list
					final WidgetProperties wxProperties = widgetsInfos.get(i);
					final Vector<String> moxItems = wxProperties.getStringValues("items");
					if (moxItems!=null) {
						for (int nJ=0; nJ<moxItems.size(); nJ++) {
							mol.addOption(String.valueOf(nJ), moxItems.get(nJ));
						}
					}
                	break;
                case OptionList:
                	final OptionList ol = ((OptionList)widget);
                	
                	// check if items exists and populate the list
					final WidgetProperties wxProperty = widgetsInfos.get(i);
					final Vector<String> olItems = wxProperty.getStringValues("items");
					if (olItems!=null) {
						for (int nJ=0; nJ<olItems.size(); nJ++) {
							ol.addOption(String.valueOf(nJ), olItems.get(nJ));
						}
					}
                	break;
                case Label:
                	final Label label = ((Label)widget);
                	label.normalizeEncoding(wProp.getStringValues("text").get(0));
                	Vector<String> labelColor = widgetsInfos.get(i).getStringValues("LColorHex");
                	// LColorHex is optional; when present, its first value goes to setTooltip.
                	if (labelColor!=null){
                		label.setTooltip(labelColor.get(0));
                	}
                	label.setAlpha(Float.parseFloat(wProp.getStringValues("textSize").get(0)));
                	label.setAlign(wProp.getStringValues("align").get(0));
                	widgets.add(widget);
	    			continue;
                case AnchorLabel:
                	((AnchorLabel)widget).setCaption(wProp.getStringValues("text").get(0));
                	((AnchorLabel)widget).setAlign(wProp.getStringValues("align").get(0));
                	((AnchorLabel)widget).setAlpha(Float.parseFloat(wProp.getStringValues("textSize").get(0)));
                	widgets.add(widget);
	    			continue;
                case Button:
                	((Button)widget).setCaption(wProp.getStringValues("label").get(0));
                    widgets.add(widget);
	    			continue;
                case Image:
                	final Image image = ((Image)widget);
                	final Bitmap bm = (Bitmap)wProp.getObjectValues("bitmap").get(0);
                	// A null first bitmap leaves the image without one; the align value, when
                	// present, becomes the image source.
                	if (bm != null) {
	        			image.setBitmap(bm);
                	}
	        		Vector vImgSource = wProp.getStringValues("align");
	        		if (vImgSource != null) {
	        			image.setSource((String)vImgSource.get(0));
	        		}
	    			break;
                case MappedSprite:
                	MappedSprite mappedSprite = (MappedSprite)widget;
                	Bitmap bitm= (Bitmap)wProp.getObjectValues("bitmap").get(0);
			        // frames is parsed as the row and interval as the column; a null bitmap is
			        // skipped, but both numbers are still parsed and must be numeric.
			        mappedSprite.setRow(Integer.parseInt(wProp.getStringValues("frames").get(0)));
                	
			        if(bitm!=null){
			        	mappedSprite.setBitmap(bitm);
			        }
			        
			        mappedSprite.setColumn(Integer.parseInt(wProp.getStringValues("interval").get(0)));
                    widgets.add(widget);
                    continue;
                case IconGrid:
                	IconGrid ig = (IconGrid)widget;
                	Vector<Object> bitmaps = wProp.getObjectValues("bitmap");
                	// Labels, colors, icons and ids are set only when a bitmap vector exists;
                	// without one the grid is added with none of them. Each vector is copied into
                	// an array of its own size in the same order, so icon k lines up with label k
                	// and id k only when the source vectors are aligned.
                	if (bitmaps != null) {
                		Vector<String> tooltips = wProp.getStringValues("label");
                		if (tooltips != null) {
                			String[] tips = new String[tooltips.size()];
                			for (int l2=0; l2<tooltips.size(); l2++) {
                				tips[l2] = tooltips.get(l2);
                			}
                			ig.setLabels(tips);
                		}
                		
                		Vector<String> tooltipsColor = wProp.getStringValues("IGColorHex");
                		if (tooltipsColor!=null){
                			String[] tipsColor = new String[tooltipsColor.size()];
                			for(int l2=0; l2<tooltipsColor.size(); l2++){
                				tipsColor[l2] = tooltipsColor.get(l2);
                			}
                			ig.setCaptions(tipsColor);
                		}
                		
                		Bitmap[] icons = new Bitmap[bitmaps.size()];
                		for (int l2=0; l2<bitmaps.size(); l2++) {
                			icons[l2] = (Bitmap)bitmaps.get(l2);
                		}
                		ig.setIcons(icons);
                		
                		Vector<String> iconIds = wProp.getStringValues("posInterna");
                		if (iconIds != null) {
                			int[] ids = new int[iconIds.size()];
                			for (int l2=0; l2<iconIds.size(); l2++) {
                				// A non-numeric posInterna entry throws NumberFormatException and
                				// aborts the whole build; the ListGrid case below parses ids the
                				// same way.
                				ids[l2] = Integer.parseInt(iconIds.get(l2));
                			}
                			ig.setIconIds(ids);
                		}
                	}
                	break;
                case ListGrid:
                	ListGrid lg = (ListGrid)widget;
                	Vector<Object> bms = wProp.getObjectValues("bitmap");
                	if (bms != null) {
                		Bitmap[] icons = new Bitmap[bms.size()];
                		for (int l2=0; l2<bms.size(); l2++) {
                			icons[l2] = (Bitmap)bms.get(l2);
                		}
                		lg.setIcons(icons);
                    		
                 		Vector<String> iconIds = wProp.getStringValues("posInterna");
                		if (iconIds != null) {
                			int[] ids = new int[iconIds.size()];
                			for (int l2=0; l2<iconIds.size(); l2++) {
                				ids[l2] = Integer.parseInt(iconIds.get(l2));
                			}
                			lg.setIconIds(ids);
                		}
                	}
                	
                	// A ListGrid is added even without bitmaps. It sets the result flag and resets
                	// the offset to 0, and once set the flag stays true for later elements.
                	widgets.add(widget);
                	isListGrid = true;
                	bitmapOffset = 0;
                    continue;
                case Banner:
                	// BannerAmount sets both the container's capacity and how many Banner entries
                	// are read; 0 yields an empty container that is still added.
                	int banners = Integer.valueOf(wProp.getStringValues("BannerAmount").get(0));
                	final WidgetContainer wc = new WidgetContainer(banners);
                	
                	// The container replaces the created widget, so the shared add after the
                	// switch stores the container.
                	widget = wc;
                	for (int x=0; x<banners; x++){
                 		final Banner banner = new Banner();
                		
                 		// Keys are built from the index: x=1 reads "Banner1text",
                 		// "Banner1textSize" and so on. Each is read without a null check for every
                 		// index below BannerAmount.
                 		banner.setCaption(wProp.getStringValues("Banner"+x+"text").get(0));
                		banner.setAlpha(Float.parseFloat(wProp.getStringValues("Banner"+x+"textSize").get(0)));
                		banner.setPosX(wProp.getStringValues("Banner"+x+"posX").get(0));
						banner.setLeft(Integer.parseInt(wProp.getStringValues("Banner"+x+"frames").get(0)));
						banner.setSpacing(Integer.parseInt(wProp.getStringValues("Banner"+x+"interval").get(0)));
						banner.setTop(Integer.parseInt(wProp.getStringValues("Banner"+x+"inputSize").get(0)));
						banner.setTitle(wProp.getStringValues("Banner"+x+"TFColorHex").get(0));
						banner.setPosX(wProp.getStringValues("Banner"+x+"posX").get(0));
						
						wc.addItem(banner);
                 	 }
                 	 break;
                default:
                	continue;
            }

            widgets.add(widget);
		}

		// The offset is the caller's value, or 0 if any ListGrid was built.
		return new ConstructionResult(widgets, isListGrid, bitmapOffset);
	}

	public void attachBitmaps( final List<WidgetState> widgets ) {
        for (WidgetState widgetState : widgets) {
            // Only states with a non-empty value array are converted. left and top are passed as
            // the bitmap width and height, and alpha as the scale ratio. defaultScreenWidth is
            // always 0 here, so createBitmap always tries to scale.
            if (widgetState.getValues() != null && widgetState.getValues().length > 0) {
                final Bitmap bitmap = createBitmap( widgetState.getValues(),
                                                   widgetState.getLeft(),
                                                   widgetState.getTop(),
                                                   0,
                                                   widgetState.getAlpha() );
                // setImage can receive null when the sizes are not positive or the array raised
                // ArrayIndexOutOfBoundsException, and clearValues is still called afterwards.
                widgetState.setImage( bitmap );
                widgetState.clearValues();
            }
        }
	}
}
