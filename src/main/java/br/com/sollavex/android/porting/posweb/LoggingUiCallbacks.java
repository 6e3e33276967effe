/*
 * Implements the PosWebController callbacks by writing one debug log line per call under the
 * LoggingUiCallbacks tag, with no UI work. Most log labels name an action rather than the method
 * itself; for example, showCachedPages logs showSurfaces, so log searches must use the label.
 * setUseHybridLib and displayDeviceInfo do not log at all.
 */
package br.com.sollavex.android.porting.posweb;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.cache.key.CacheKey;
import app.cache.page.CachedPage;
import app.pinpad.device.DeviceInfo;
import app.widget.WidgetState;

import br.com.sollavex.novastecnologias.android.ui.generic.dialog.IPWDialogActions;

import com.sylefen.pwhal.common.util.BitmapHolder;

import java.util.List;

import app.component.Component;

/** Logging only ui callbacks implementation. **/
public class LoggingUiCallbacks implements PosWebController {
    /**
     * Tag shared by every log line here; filter logcat on it to see the callbacks.
     */
    public static final String logTag = "LoggingUiCallbacks";
    /**
     * Both arguments are ignored and nothing is stored, so the instance holds no state.
     */
    public LoggingUiCallbacks(Context ctx, PresenterView presenterView){
    }
    @Override
    public void showBluetoothPinDialog(DeviceInfo devicePropertiesInterface, IPWDialogActions pwDialogActionsInterface) {
        Log.d(logTag,"showDialog "+ devicePropertiesInterface);
    }
    @Override
    public void closeDialog(){
        Log.d(logTag,"onHideDialog");
    }
    @Override
    public void showToast(String str){
        Log.d(logTag,"showToast"+ str);
    }
    @Override
    public void showRemainingAttempts(int screenName){
        Log.d(logTag,"updateInitProgress "+ screenName);
    }
    /**
     * Logs and returns 0 without using its arguments or opening any mail app.
     */
    @Override
    public int sendEmail(String str, String str2, String str3, Uri uri)  {
        Log.d(logTag,"openMailSenderApp");
        return 0;
    }
    @Override
    public void displayBitmap(BitmapHolder bitmapHolder)  {
        Log.d(logTag,"setBackgroundBitmap");
    }
    @Override
    public void showIccDialog(int i)  {
        Log.d(logTag,"showBluetoothConnectionProgress message "+ i);
    }
    @Override
    public void removeWaterMark()  {
        Log.d(logTag,"removeBackground");
    }
    @Override
    public void requestChangeTextLine(String str, int i) {
        // One of the few methods that logs all of its arguments: the text, then the row.
        Log.d(logTag,"requestChangeTextLine text "+ str + " row "+ i);
    }
    @Override
    public void refreshView()  {
        Log.d(logTag,"lockBrowserThread");
    }
    @Override
    public void openCachedPage(CacheKey item) {
        Log.d(logTag,"navigationDrawerAddItem");
    }
    @Override
    public void showCachedPages(List<CachedPage> pages) {
        Log.d(logTag,"showSurfaces");
    }
    @Override
    public void setKeyboardLocked(boolean z) {
        Log.d(logTag,"lockKeyboard "+ z);
    }
    @Override
    public void onRestartRequested(long t) {
        Log.d(logTag,"SendRestartIntent "+ t);
    }
    @Override
    public void displayTextAt(int l, int c, String text) {
        Log.d(logTag,"displayTextAt l"+ l + " c "+ c +" text "+ text);
    }
    @Override
    public void onShutDownNotified(String reason) {
        Log.d(logTag,"CallWebBrowser "+ reason);
    }
    @Override
    public void moveFocus(int i)  {
        Log.d(logTag,"onChangeFocus "+ i);
    }
    @Override
    public void showBluetoothAlert(int title, int msgId)  {
        Log.d(logTag,"showBluetoothConnectionAlert title"+ title+" message "+msgId);
    }
    @Override
    public void requestDrawOverlaysPermission()  {
        Log.d(logTag,"requestDrawOverlaysPermission");
    }
    @Override
    public void onShutDownRequest(String result){
        Log.d(logTag,"SetResult "+ result);
    }
    @Override
    public void onShutDownFailed(String errorInfo){
        Log.d(logTag,"callLegacyBrowserSupports "+errorInfo);

    }
    @Override
    public void onShutDownRequestWithReason(String reason1, String reason2){
        Log.d(logTag,"invokeCallerApp "+reason1+" caller App "+reason2);

    }
    @Override
    public void executeAction(String msg){
        Log.d(logTag,"requestPermission "+msg);


    }
    @Override
    public void onRestart() {
        Log.d(logTag,"AlertRestart");

    }
    @Override
    public void update() {
        Log.d(logTag,"requestFingerPrintAuth");


    }
    @Override
    public void dismissBluetoothAlert() {
        Log.d(logTag,"hideBluetoothConnectionProgress");


    }
    @Override
    public void showStatusMessage(int i) {
        Log.d(logTag,"showMessage "+ i);
    }
    @Override
    public void onShutDownConfirmed() {
        Log.d(logTag,"RemoveFromTaskAndExit");
    }
    @Override
    public void updateCaretPosition(int i) {
        Log.d(logTag,"updateCaretPosition "+ i);

    }
    /**
     * Empty body: it neither logs nor stores the flag.
     */
    @Override
    public void setUseHybridLib(boolean isProcessing) {}
    @Override
    public void updateCaretVisibility(byte b){
        Log.d(logTag,"updateCaretVisibility "+ b);
    }

    @Override
    public void showLocationDisabledDialog(){
        Log.d(logTag,"showLocationSettingsDialog");
    }
    @Override
    public void finish(){
        Log.d(logTag,"dismissLocationSettingsDialog");

    }
    @Override
    public void showDebugFLoatingBtnNotification(){
        Log.d(logTag,"showDebugFLoatingBtnNotification");

    }

    /**
     * Empty body, so calls here leave no trace in the log.
     */
    @Override
    public void displayDeviceInfo(DeviceInfo devicePropertiesInterface) {

    }

    /**
     * Logs only the label; the component list, sizes and limits are not inspected.
     */
    @Override
    public void showComponents(List<Component> list, boolean z, int width, int height, int maxSurfacesToShow, List<WidgetState> MaxWidgetsToShow) {
        Log.d(logTag,"showWidgetsAndSurfaces");
    }
}
