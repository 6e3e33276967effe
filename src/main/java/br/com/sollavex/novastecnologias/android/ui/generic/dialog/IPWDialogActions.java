package br.com.sollavex.novastecnologias.android.ui.generic.dialog;

import com.sylefen.pwhal.common.util.BitmapHolder;

/**
 * What the buttons of an engine dialog do.
 */
public interface IPWDialogActions {
    void onPositiveButtonClick(String action);

    void onNegativeButtonClick();

    void onSendEmailButtonClick(String attachmentPath, BitmapHolder holder);
}
