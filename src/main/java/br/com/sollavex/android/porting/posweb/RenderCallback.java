package br.com.sollavex.android.porting.posweb;

import app.component.Component;
import app.cache.page.CachedPage;
import app.widget.WidgetState;

import java.util.List;

/**
 * Receives rendered output: either a list of cached surfaces, or a frame's widgets with the list
 * flag, flags, offset, frame id and sprite states.
 */
public interface RenderCallback {

    void onSurfacesReady(List<CachedPage> surfaces);

    void onSpritesReady(List<Component> widgets, boolean isList, int flags, int offset, int frame, List<WidgetState> sprites);
}
