package br.com.sollavex.android.porting.posweb;

import com.sylefen.pwhal.common.util.BitmapHolder;

/**
 * Receives bitmap data to show in a dialog.
 */
public interface DataListener {

    void showDialog(BitmapHolder dataS);
}
