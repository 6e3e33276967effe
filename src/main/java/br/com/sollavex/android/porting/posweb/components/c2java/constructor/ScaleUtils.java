/*
 * Proportional scaling helpers that map coordinates onto the device screen width, plus a lookup of
 * cached pages by name.
 */
package br.com.sollavex.android.porting.posweb.components.c2java.constructor;

import app.cache.page.CachedPage;

import java.util.List;

public class ScaleUtils {

    /**
     * Multiplies by deviceWidth over originWidth in float, then truncates: a ratio of 480 over 320
     * scales 100 to 150.
     */
    public static int scaleToDevice(int deviceWidth, int originWidth, int value) {
        return (int) ((float) value * ratio(deviceWidth, originWidth));
    }

    /**
     * A part of 0 gives Infinity, or NaN when full is also 0, rather than throwing.
     */
    public static float ratio(int full, int part) {
        return (float) full / part;
    }

    /**
     * Matches the surface name against the key. Returns the first match or null.
     */
    public static CachedPage findSurface(List<CachedPage> list, String heightKey) {
        for (CachedPage page : list) {
            if (page.getName().equals(heightKey))
                return page;
        }
        return null;
    }
}
