package br.com.sollavex.android.porting.posweb;

import com.sylefen.pwhal.common.util.BitmapHolder;

/**
 * Receives the image the engine sets as the screen's watermark.
 */
public interface DataListener {

    void setWaterMarkAsBackground(BitmapHolder dataS);
}
