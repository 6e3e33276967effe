/*
 * Collects screen content delivered one call at a time and hands it to a RenderCallback. Surfaces
 * go through createSurface and createSurfaceWidget into surfacesBGThread, and requestShowSurface
 * passes on a copy of that list. Sprites accumulate through insertSprite, and requestFrameShow
 * combines them with the widget descriptions in wdtTypeList into one frame, then empties the
 * pending sprites. Widget descriptions are built in two slots chosen by aOption, 1 for wdtDescribe
 * and 2 for listWdtDescribe: create the slot, set its properties, then add it to wdtTypeList. The
 * constructor registers the instance with the bridge so it can be reached by name.
 */
package br.com.sollavex.android.porting.posweb.components.c2java.constructor;

import android.graphics.Bitmap;

import app.cache.page.CachedPage;
import app.widget.WidgetProperties;
import app.widget.WidgetState;
import br.com.sollavex.android.porting.posweb.JavaObjectBridge;
import br.com.sollavex.android.porting.posweb.RenderCallback;
import br.com.sollavex.android.porting.posweb.SurfaceRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ScreenCoordinator implements SurfaceRequester {
    /**
     * Bridge that this instance registers itself with during construction.
     */
    final private JavaObjectBridge javaObjMapper;
    /**
     * Device screen width that every proportion is measured against.
     */
    private int deviceScreenWidth;
    /**
     * Last bitmap built by createRGBandBitmap, which descriptionSetObjProp attaches to a slot; it
     * is null until the first build.
     */
    private Bitmap bitmap;
    /**
     * Pending surfaces are filled by createSurface and createSurfaceWidget, and surfacesUIThread
     * holds the list last handed to a RenderCallback.
     */
    private List<CachedPage> surfacesBGThread, surfacesUIThread;
    private SurfaceConstructor surfaceConstructor;
    /**
     * Slot 1 widget description, selected when aOption is 1.
     */
    private WidgetProperties wdtDescribe;
    private WidgetConstructor widgetConstructor;
    /**
     * Slot 2 widget description, selected when aOption is 2.
     */
    private WidgetProperties listWdtDescribe;

    /**
     * Proportion from the last createRGBandBitmap call, passed into the bitmap it builds; it stays
     * 0 until that call.
     */
    private float PWHDONProportion = 0f;

    /**
     * Widget descriptions for the next frame; it holds references, so a later edit to a
     * description already added shows up here.
     */
    private Vector<WidgetProperties> wdtTypeList = new Vector<WidgetProperties>();

    /**
     * Sprites gathered by insertSprite since the last requestFrameShow.
     */
    private List<WidgetState> spritesBGThread = new ArrayList<WidgetState>();
    /**
     * Sprite list last passed to onSpritesReady.
     */
    private List<WidgetState> spritesUiThread;

    /**
     * Starts with an empty surface list; registration in init comes last, so every field is set
     * before the bridge receives the instance.
     */
    public ScreenCoordinator(SurfaceConstructor surfaceConstructor, WidgetConstructor widgetConstructor, int deviceScreenWidth, JavaObjectBridge javaObjMapper) {

        this.surfacesBGThread = new ArrayList<CachedPage>();

        this.surfaceConstructor = surfaceConstructor;

        this.widgetConstructor = widgetConstructor;

        this.deviceScreenWidth = deviceScreenWidth;

        this.javaObjMapper = javaObjMapper;

        init();
    }

    // A size of -1 or 0 means "not given", so the fallback divisor is used instead.
    private float calcPWhDONProportion(int pwhDevice, float divisor) {
        // With deviceScreenWidth 480, a pwhDevice of 240 gives 2.0, while a pwhDevice of 0 with
        // divisor 320 gives 1.5.
        return pwhDevice != -1 && pwhDevice != 0
                ? ScaleUtils.ratio(deviceScreenWidth, pwhDevice)
                : deviceScreenWidth / divisor;
    }

    private void init() {
        // Registers under the key "ScreenCoordinator", taken from the simple class name, so
        // renaming the class changes the key.
        javaObjMapper.setJavaObj(ScreenCoordinator.class.getSimpleName(), this);
    }

    /**
     * Reports whether a slot is empty: 1 if its description is null, 0 if it is set, and -1 for
     * any option other than 1 or 2.
     */
    public int checkNull(int aOption) {
        int retCodeChkNull = -1;
        switch (aOption) {
            case 1:
                if (wdtDescribe == null) {
                    retCodeChkNull = 1;
                } else {
                    retCodeChkNull = 0;
                }
                break;
            case 2:
                if (listWdtDescribe == null) {
                    retCodeChkNull = 1;
                } else {
                    retCodeChkNull = 0;
                }
                break;
            default:
                break;
        }
        return retCodeChkNull;
    }

    /**
     * Does nothing when the pending list is null; otherwise the list is emptied in place.
     */
    public void clearSurfaces() {
        if (surfacesBGThread == null) {
            return;
        } else {
            surfacesUIThread = surfacesBGThread;
            surfacesBGThread.clear();
        }
    }

    public void createRGBandBitmap(int[] rgb, int redSurfaceWidth
            , int greenSurfaceHeight, int poffSet, int surfaceWidth, int surfaceHeight) {

        // The width and height feed the proportion: a surfaceWidth of 240 on a 480-wide screen
        // gives 2.0, while a width of 0 or -1 falls back to 480 divided by surfaceHeight.
        PWHDONProportion = calcPWhDONProportion(surfaceWidth, surfaceHeight);

        // Replaces any earlier bitmap, so descriptionSetObjProp attaches only the latest one.
        bitmap = widgetConstructor.createBitmap(rgb, redSurfaceWidth, greenSurfaceHeight, poffSet, PWHDONProportion);
    }

    public void createSurface(int[] rgb, int pAlpha, int pHeight, int pY, int pX, String surfaceName, int pPixelScale, int pwhSurface) {
        // Arguments map into addSurface as follows: pAlpha becomes the width, pHeight the height,
        // and pPixelScale the opacity.
        surfaceConstructor.addSurface(surfacesBGThread, rgb, pAlpha, pHeight, pY, pX, surfaceName, pPixelScale, pwhSurface);
    }

    public void createSurfaceWidget(long cellOwner, int[] rgb, int pWidth, int pHeight, int p_offset, int p_line, String bgName, int pwhSurface) {
        // p_offset and p_line land in addSurfaceWidget's pY and pX, and bgName names the surface
        // that the cell goes on.
        surfaceConstructor.addSurfaceWidget(surfacesBGThread, cellOwner, rgb, pWidth, pHeight, p_offset, p_line, bgName, pwhSurface);
    }

    /**
     * Empties the widget type list before a new set is described, recreating the list first if it
     * is null.
     */
    public void criaWdtTypesVector() {
        if (wdtTypeList == null) {
            wdtTypeList = new Vector<WidgetProperties>();
        }
        wdtTypeList.clear();
    }

    /**
     * Starts a fresh description in the chosen slot, replacing but not removing any object already
     * added to wdtTypeList; other options are ignored.
     */
    public void criaWidgetDescription(int aOption, String value, String objType) {
        switch (aOption) {
            case 1:
                wdtDescribe = new WidgetProperties(value, objType);
                break;
            case 2:
                listWdtDescribe = new WidgetProperties(value, objType);
                break;
            default:
                break;
        }
    }

    /**
     * Only the value "bitmap" has an effect, storing the current bitmap field under that key; for
     * "bitmap", the slot must already exist or the call throws NullPointerException.
     */
    public void descriptionSetObjProp(int aOption, String value) {

        switch (aOption) {
            case 1:
                if (value.equals("bitmap")) {
                    wdtDescribe.addObjectValue("bitmap", bitmap);
                }
                break;
            case 2:
                if (value.equals("bitmap")) {
                    listWdtDescribe.addObjectValue("bitmap", bitmap);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds a string property to the chosen slot, which must already exist; option 1 with no
     * wdtDescribe throws NullPointerException.
     */
    public void descriptionSetProp(int aOption, String prop, String value) {

        switch (aOption) {
            case 1:
                wdtDescribe.addStringValue(prop, value);
                break;
            case 2:
                listWdtDescribe.addStringValue(prop, value);
                break;
            default:
                break;
        }
    }

    /**
     * Clears only the slot field; a description already added to wdtTypeList stays in the list.
     */
    public void destroyWdtDescribe(int aOption) {
        switch (aOption) {
            case 1:
                wdtDescribe = null;
                break;
            case 2:
                listWdtDescribe = null;
                break;
            default:
                break;
        }
    }

    /**
     * Queues one sprite for the next frame, with its proportion computed from pX and pY the same
     * way as for bitmaps: pX 0 with pY 240 on a 480-wide screen gives 2.0.
     */
    public void insertSprite(int p_visible, int p_line, int p_icon, boolean p_invert, String text,
                             int[] p_charOffset, int p_ListOrGrid, int pX, int pY) {
        float whPsphere = calcPWhDONProportion(pX, pY);

        spritesBGThread.add(new WidgetState(p_visible, p_line, p_icon, p_invert, text, p_charOffset, p_ListOrGrid, whPsphere));
    }

    @Override
    public void requestFrameShow(int ListOrGrid, int id, RenderCallback render) {
        // Bitmaps are attached to the pending sprites before cloneWidgets runs, so the list handed
        // on is taken after attachment.
        widgetConstructor.attachBitmaps(spritesBGThread);
        spritesUiThread = WidgetConstructor.cloneWidgets(spritesBGThread);

        // Any nonzero ListOrGrid becomes the flag 0x11 and zero stays 0x0; the same flag goes both
        // to buildWidgets and to the callback.
        int l_ListOrGrid = ListOrGrid != 0 ? 0x11 : 0x0;

        // Builds from every description added since the last criaWdtTypesVector; wdtTypeList is
        // not cleared here, so it carries over to the next frame.
        ConstructionResult result = widgetConstructor.buildWidgets(wdtTypeList, l_ListOrGrid);

        render.onSpritesReady(result.getWidgets(),
                result.isListGrid(),
                l_ListOrGrid,
                result.getOffset(),
                id,
                spritesUiThread);

        // Cleared only after the callback returns, so the next frame starts with no pending
        // sprites.
        spritesBGThread.clear();


    }

    @Override
    public void requestShowSurface(RenderCallback render) {
        // Hands over a new list holding each pending page's clone(); the pending list itself is
        // kept until clearSurfaces.
        surfacesUIThread = SurfaceConstructor.copySurfaces(surfacesBGThread);
        render.onSurfacesReady(surfacesUIThread);
    }

    /**
     * Appends the description currently in slot 1 or 2, including null if that slot is empty;
     * other options add nothing.
     */
    public void wdtTypeAdd(int aOption) {
        switch (aOption) {
            case 1:
                wdtTypeList.add(wdtDescribe);
                break;
            case 2:
                wdtTypeList.add(listWdtDescribe);
                break;
        }
    }

}
