/*
 * Extends text output with surface and frame display, text-line changes, focus, caret and
 * keyboard-lock control. Library results are exposed both as Observable objects and as string
 * getters, alongside setters for the function name and its parameters.
 */
package br.com.sollavex.android.porting.posweb;

import java.util.Observable;

public interface PosWebDisplay extends TextDisplay {
    void frameShow(int surfaceId, int frameNumber);

    void removeWaterMarkFromBackground();

    void showSurfaces();

    void requestChangeTextLine(String text, int line);

    void onGpsAndNetworkDisabled();

    void changeFocus(int targetId);

    String getPWLIBRESP_INFO();

    Observable getLibResultInfo();

    Observable getLibResult();

    void setKeyboardLock(int lock);

    void hideDialog();

    void updateCaretVisibility(byte code);

    void updateCaretPosition(int position);

    void setPWLIBFUNC(String libfunc);

    String getPWLIBRESP_CV_CLIENTE();

    String getPWLIBRESP_CV_LOJA();

    void setPWLIBFUNCPARAMS(String libfuncParams);
}
