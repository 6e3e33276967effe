/*
 * Turns raw ARGB pixel arrays into bitmaps placed on named cached pages, scaling sizes and
 * positions from the width pwhSurface up to deviceScreenWidth. addSurface creates or replaces a
 * whole page's image, while addSurfaceWidget adds one cell image to a page unless a matching cell
 * already exists. Both methods edit the list they are given in place and look pages up by name.
 * copySurfaces builds the list of page clones that is handed onward.
 */
package br.com.sollavex.android.porting.posweb.components.c2java.constructor;

import android.graphics.Bitmap;
import android.util.Log;

import app.cache.page.CachedPage;
import app.cache.page.WidgetCell;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SurfaceConstructor {
    /**
     * Target width that every scaleToDevice call maps to.
     */
    final private int deviceScreenWidth;

    public SurfaceConstructor(int deviceScreenWidth) {
        this.deviceScreenWidth = deviceScreenWidth;
    }

    /**
     * Keeps the source order and size; each entry is the page's clone(), so changing the returned
     * list's membership leaves the source list untouched.
     */
    static List<CachedPage> copySurfaces(List<CachedPage> surfacesSrc) {
        List<CachedPage> surfacesDes = new ArrayList<CachedPage>(surfacesSrc.size());
        Iterator<CachedPage> iter = surfacesSrc.iterator();
        while (iter.hasNext()) {
            CachedPage cachedPage = iter.next();
            surfacesDes.add(cachedPage.clone());
        }
        return surfacesDes;
    }

    public void addSurfaceWidget(List<CachedPage> surfaces, long cellOwner, int[] rgb, int pWidthToScale
            , int pHeightToScale, int pY, int pX, String surfaceName, int pwhSurface) {

        // Non-positive sizes are only logged, and nothing is added, not even a page.
        if (pWidthToScale > 0 && pHeightToScale > 0) {

            CachedPage surfaceCurrent = ScaleUtils.findSurface(surfaces, surfaceName);

            // A missing page is created from its name alone and appended to the list.
            if (surfaceCurrent == null) {
                surfaceCurrent = new CachedPage(surfaceName);
                surfaces.add(surfaceCurrent);
            }

            // The lookup uses the scaled height, width, y and x plus the owner; with
            // deviceScreenWidth 480 and pwhSurface 240, a 100-wide cell is searched for as 200
            // wide.
            WidgetCell widgetCell = surfaceCurrent.findCell(ScaleUtils.scaleToDevice(deviceScreenWidth, pwhSurface, pHeightToScale),
                    ScaleUtils.scaleToDevice(deviceScreenWidth, pwhSurface, pWidthToScale),
                    ScaleUtils.scaleToDevice(deviceScreenWidth, pwhSurface, pY),
                    ScaleUtils.scaleToDevice(deviceScreenWidth, pwhSurface, pX),
                    cellOwner);

            // An existing matching cell is left as it is, so repeating the call with new pixels
            // does not change that cell's bitmap.
            if (widgetCell == null) {
                // rgb must hold at least width times height pixels; the bitmap stays at source
                // size, since the scaled copy keeps the same dimensions, while the cell records
                // the scaled ones.
                Bitmap out = Bitmap.createBitmap(rgb, pWidthToScale, pHeightToScale, Bitmap.Config.ARGB_8888);
                Bitmap tmp = Bitmap.createScaledBitmap(out, pWidthToScale, pHeightToScale, true);
                widgetCell = new WidgetCell(ScaleUtils.scaleToDevice(deviceScreenWidth, pwhSurface, pHeightToScale),
                        ScaleUtils.scaleToDevice(deviceScreenWidth, pwhSurface, pWidthToScale),
                        ScaleUtils.scaleToDevice(deviceScreenWidth, pwhSurface, pX),
                        ScaleUtils.scaleToDevice(deviceScreenWidth, pwhSurface, pY),
                        tmp, cellOwner);
                surfaceCurrent.addCell(widgetCell);
            }
        } else {
            Log.e("createSurfaceWidget", "try to create image with properties: [width=" + pWidthToScale + ",height=" + pHeightToScale + "]");
        }
    }

    /**
     * The image is resized to device scale, so a 100 by 50 source with deviceScreenWidth 480 and
     * pwhSurface 240 becomes 200 by 100.
     */
    public void addSurface(List<CachedPage> surfaces, int[] rgb, int pAlphaWidth
            , int pAlphaHeight, int pY, int pX, String surfaceName, int opacity, int pwhSurface) {
        // rgb must hold at least pAlphaWidth times pAlphaHeight pixels.
        Bitmap out = Bitmap.createBitmap(rgb, pAlphaWidth, pAlphaHeight, Bitmap.Config.ARGB_8888);
        Bitmap tmp = Bitmap.createScaledBitmap(out, ScaleUtils.scaleToDevice(deviceScreenWidth, pwhSurface, pAlphaWidth), ScaleUtils.scaleToDevice(deviceScreenWidth, pwhSurface, pAlphaHeight), true);
        int width = ScaleUtils.scaleToDevice(deviceScreenWidth, pwhSurface, pAlphaWidth);
        int height = ScaleUtils.scaleToDevice(deviceScreenWidth, pwhSurface, pAlphaHeight);

        // Reusing a page keeps its place in the list and updates its image, size, position and
        // opacity in place.
        CachedPage surfaceCurrent = ScaleUtils.findSurface(surfaces, surfaceName);
        if (surfaceCurrent != null) {
            // Free the previous image before replacing it.
            if (surfaceCurrent.getImage() != null) {
                surfaceCurrent.getImage().recycle();
            }
            surfaceCurrent.setImage(tmp);
            surfaceCurrent.setWidth(width);
            surfaceCurrent.setHeight(height);
            surfaceCurrent.setScreenY(ScaleUtils.scaleToDevice(deviceScreenWidth, pwhSurface, pY));
            surfaceCurrent.setScreenX(ScaleUtils.scaleToDevice(deviceScreenWidth, pwhSurface, pX));
            surfaceCurrent.setOpacity(opacity);
        } else {
            // A new page is appended after any earlier pages.
            surfaceCurrent = new CachedPage(surfaceName, height, width, ScaleUtils.scaleToDevice(deviceScreenWidth, pwhSurface, pY),
                    ScaleUtils.scaleToDevice(deviceScreenWidth, pwhSurface, pX), tmp, opacity);
            surfaces.add(surfaceCurrent);
        }
    }

}
