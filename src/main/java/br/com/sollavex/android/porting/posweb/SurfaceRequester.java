/*
 * Asks for a surface or a frame to be shown, reporting through a RenderCallback.
 */
package br.com.sollavex.android.porting.posweb;

public interface SurfaceRequester {

	void requestShowSurface(RenderCallback callback);

	void requestFrameShow(int frame, int size, RenderCallback callback);
}
