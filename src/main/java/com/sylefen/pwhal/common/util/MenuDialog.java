/*
 * Wraps an AlertDialog.Builder so that an item tap or a cancel becomes one listener call carrying
 * a result code and an index. Call setTitle before show, since the title is set on the builder and
 * show builds the dialog from it.
 */
package com.sylefen.pwhal.common.util;

import android.app.AlertDialog;
import android.content.Context;

import com.sylefen.pwhal.common.coordinator.Hal;

/**
 * A dialog that lists options. A choice is reported as (PP_OK, its index); cancelling the dialog
 * as (PP_CANCEL, -1).
 */
public class MenuDialog {

    public interface OnOptionSelectedListener {
        void onOptionSelected(int layout, int code);
    }

    private final AlertDialog.Builder builder;
    /**
     * Null until show runs, which is why dismiss checks it. A second show replaces it with a new
     * dialog.
     */
    private AlertDialog dialog;

    public MenuDialog(Context context, String[] options, OnOptionSelectedListener listener) {
        builder = new AlertDialog.Builder(context)
                .setItems(options, (d, which) -> listener.onOptionSelected(Hal.PinPadInterface.PP.PP_OK, which))
                .setOnCancelListener(d -> listener.onOptionSelected(Hal.PinPadInterface.PP.PP_CANCEL, -1));
    }

    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void show() {
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
