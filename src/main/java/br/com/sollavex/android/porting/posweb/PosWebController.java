/*
 * Declares the screen-side operations the presenter calls to change the UI: status messages,
 * dialogs, bitmaps, cached pages, component layout, caret and focus moves, keyboard lock and email
 * sending. Through its parent interfaces it also receives the shutdown, restart, bridge,
 * text-display and refresh calls. As a result, one implementation handles every UI request the
 * presenter forwards.
 */
package br.com.sollavex.android.porting.posweb;

import android.net.Uri;

import br.com.sollavex.novastecnologias.android.ui.generic.dialog.IPWDialogActions;

import com.sylefen.pwhal.common.util.BitmapHolder;

import app.pinpad.device.DeviceInfo;
import app.cache.key.CacheKey;
import app.cache.page.CachedPage;
import app.widget.WidgetState;
import app.component.Component;

import java.util.List;

public interface PosWebController extends ShutDownRequestListener, RestartRequestListener, RestartListener, ExtendedBridge, TextDisplay, Refreshable {
  void removeWaterMark();

  void finish();

  void showStatusMessage(int messageResourceId);

  void showLocationDisabledDialog();

  void displayBitmap(BitmapHolder photo);

  void openCachedPage(CacheKey id);

  void closeDialog();

  void executeAction(String action);

  void setUseHybridLib(boolean useHybridLib);

  void showComponents(List<Component> pw8Components, boolean doCenterComponents, int leftMargin, int topMargin, int rightMargin, List<WidgetState> titles);

  void showCachedPages(List<CachedPage> cachedPageList);

  void showBluetoothPinDialog(DeviceInfo d, IPWDialogActions callback);

  void displayDeviceInfo(DeviceInfo d);

  void update();

  void dismissBluetoothAlert();

  void showBluetoothAlert(int buttonText, int message);

  void showRemainingAttempts(int attempts);

  void moveFocus(int section);

  void updateCaretPosition(int column);

  void requestChangeTextLine(String text, int linePosition);

  void updateCaretVisibility(byte visible);

  void setKeyboardLocked(boolean isLocked);

  void showIccDialog(int errorMessage);

  /**
   * Returns an int result. The presenter passes a null attachment for plain messages and the saved
   * bitmap file's Uri for screenshots.
   */
  int sendEmail(String recipient, String subject, String body, Uri attachment);
}
