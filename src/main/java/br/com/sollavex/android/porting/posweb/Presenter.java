/*
 * Sits between the UI controller and the engine bridge and hardware coordinators. It takes every
 * coordinator from a factory, forwards engine and hardware callbacks to the controller, and sends
 * UI input back to the engine. Key, NFC, restart and shutdown work is posted to a single executor
 * instead of running on the caller's thread, and restarts and shutdowns clear that queue first.
 * Construction binds the coordinators and applies library settings; bindListeners must then run to
 * register this object with each coordinator. setCardEventCallback installs the hardware callback
 * that turns card reads into engine variables.
 */
package br.com.sollavex.android.porting.posweb;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Keep;

import br.com.sollavex.android.porting.posweb.components.c2java.dfc.DFCCoordinator;
import br.com.sollavex.android.porting.posweb.components.java2c.PWTimerEventsCoordinator;
import br.com.sollavex.android.porting.posweb.components.java2c.PinPadCoordinator;
import br.com.sollavex.android.porting.posweb.mail.EmailMessage;
import br.com.sollavex.android.porting.posweb.handler.TransactionStore;
import br.com.sollavex.android.porting.posweb.util.AttachmentCleaner;
import br.com.sollavex.novastecnologias.android.ui.generic.dialog.IPWDialogActions;

import com.sylefen.pwhal.common.coordinator.BaseCoordinator;
import com.sylefen.pwhal.common.coordinator.CoordinatorContract;
import com.sylefen.pwhal.common.coordinator.Hal;
import com.sylefen.pwhal.common.coordinator.PrinterCoordinator;
import com.sylefen.pwhal.common.coordinator.SystemFunctionsCoordinator;
import com.sylefen.pwhal.common.util.BitmapHolder;
import com.sylefen.pwhal.common.util.MiscUtils;

import app.pinpad.device.DeviceInfo;
import app.pinpad.device.DeviceInfoCallback;
import app.pinpad.settings.PinPadSettings;
import app.pinpad.UiStrings;
import app.cache.key.CacheKey;
import app.cache.page.CachedPage;
import app.widget.WidgetState;
import app.component.Component;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class Presenter implements PresenterView {
  private static final String TAG = "Presenter";
  /**
   * Supplies every coordinator read in bindCoordinators; the constructor calls it at once, so it
   * must not be null.
   */
  public CoordinatorComponents coordinatorFactory;
  /**
   * Executor for engine work: the methods here post runnables to it, and restart, shutdown and
   * performRestart also clear it.
   */
  private TransactionStore threadExecutor;
  private ApplicationController appLifecycle;
  /**
   * When true, initLibrary writes no PinPadSettings.
   */
  public boolean testMode;
  private PosWebController controller;
  private ScreenEventSink uiEvents;
  private ProgressReporter progressReporter;
  private SurfaceRequester frameCoordinator;
  private PosWebBridge posWebEngine;
  /**
   * Stays null until setCardEventCallback runs. While it is null, card events write no variables
   * and are only logged.
   */
  private CardEventSource.CardEventCallback cardEventCallback = null;
  private Hal.Printer printerCoordinator;
  private Hal.Event eventHal;
  private DisplayHost libraryCoordinator;
  private PosWebMarker dfcCoordinator;
  private BluetoothHandler pinPadCoordinator;
  private CoordinatorContract.SystemFunctions systemFunctions;
  private CoordinatorContract.Contactless contactlessCoordinator;
  private CoordinatorContract.PinPadInterface pinPadInterface;
  private PermissionManager fingerPrintCoordinator;
  private PWTimerEventsCoordinator timerEventsCoordinator;
  private Hal.Smartcard smartcard;
  /**
   * Default listener that routes power restart and shutdown to this presenter's posted methods.
   * bindListeners installs whichever listener this field holds at that moment, and
   * setPowerFuncsListener can replace it.
   */
  private SystemFunctionsCoordinator.PowerFuncsListener powerFuncsListener =
      new SystemFunctionsCoordinator.PowerFuncsListener() {
        @Override
        public void onRestart() {
          restartPosweb();
        }

        @Override
        public void onShutDown() {
          shutdownPOSWEB();
        }
      };
  /**
   * Set on the caller's thread and cleared on the executor thread, hence volatile.
   */
  private volatile boolean pendingKeyEvent;

  /**
   * Only copies references and binds coordinators; no listener is registered until bindListeners
   * is called.
   */
  public Presenter(Builder builder) {
    controller = builder.controller;
    threadExecutor = builder.threadExecutor;
    appLifecycle = builder.appLifecycle;
    coordinatorFactory = builder.coordinatorFactory;
    testMode = builder.testMode;
    bindCoordinators();
    initLibrary();
  }

  /**
   * Writes the error string and all three tracks before notifyCardEvent, so the engine already
   * holds the track data when the callback fires. Nothing is written when no callback is set.
   */
  private void onMagneticTrack(final String track1, final int err1, final String track2, final int err2, final String track3, final int err3) {
    if (cardEventCallback != null) {
      setVar("trackerr", AttachmentCleaner.formatTrackErrors(err1, err2, err3));
      setVar("track1", track1);
      setVar("track2", track2);
      setVar("track3", track3);
      notifyCardEvent("magnetic");
    } else {
      Log.d(TAG, "pwjarCardEventCallback == null");
    }
  }

  /**
   * Stores the card type under both PPCardType and userevent and blanks userkey and userkeynum, so
   * the engine sees a card event instead of leftover key data. The variables are set before the
   * callback so the callback reads the new values.
   */
  private void notifyCardEvent(String cardType) {
    if (cardEventCallback != null) {
      setVar("PPCardType", cardType);
      setVar("userevent", cardType);
      setVar("userkey", "");
      setVar("userkeynum", "");
      cardEventCallback.onCardEvent();
    } else {
      Log.d(TAG, "pwjarCardEventCallback == null");
    }
  }

  @Override
  public void dispatchKeyEvent(int width, int height) {
    // a new key event is dropped while the previous one is still queued; clearing the queue
    // drops it too
    if (!pendingKeyEvent) {
      // Set before posting, so a second call made before the runnable runs sees true and returns.
      // For example, two rapid calls yield one dispatch.
      pendingKeyEvent = true;
      threadExecutor.post(new Runnable() {
        @Override
        public void run() {
          // Cleared before dispatching, so a key that arrives during the dispatch is queued
          // instead of lost.
          pendingKeyEvent = false;
          uiEvents.dispatchKeyEvent(width, height);
        }
      });
    }
  }

  /**
   * inicia o lib.
   */
  private void initLibrary() {
    // Runs from the constructor and again the first time native processing starts.
    if (!testMode) {
      PinPadSettings.setDriveInApp(true, false);
      PinPadSettings.setPoswebDataPath("posweb_muxi", false);
      PinPadSettings.setPrmVersion(0, false);
      PinPadSettings.setDeleteBaseDir(true, false);
    }
  }

  /**
   * register listeners.
   */
  private void registerHalCallbacks() {
    // Replaces any earlier callback on the event HAL; setCardEventCallback calls this every time
    // the callback changes.
    eventHal.setCallBack(new Hal.Event.CallBack() {
      @Override
      public void onSmartEvent(final long eventCode) {
        // Only the ICC1 insertion code becomes a "smart" card event; any other smart event code is
        // dropped.
        if (eventCode == Hal.Event.EventCodes.getICC1_INS()) {
          notifyCardEvent("smart");
        }
      }

      @Override
      public void onMagneticEvent(final String track1, final int err1, final String track2, final int err2, final String track3, final int err3) {
        onMagneticTrack(track1, err1, track2, err2, track3, err3);
      }

      // HAL key and touch events are ignored here.
      @Override
      public void onKeyEvent(final int keyCode) {
      }

      @Override
      public void onTouchEvent(final float x, final float y) {
      }
    });
  }

  @Override
  public void showToast(String text) {
    controller.showToast(text);
  }

  @Override
  public void onShutDownConfirmed() {
    controller.finish();
  }

  @Override
  public void refreshView() {
    controller.refreshView();
  }

  @Override
  public void onEmailSent() {
    controller.showStatusMessage(UiStrings.email_sent_successfully);
  }

  @Override
  public void onEmailSendError() {
    controller.showStatusMessage(UiStrings.email_sending_crash);
  }

  @Override
  public void displayTextAt(int x, int y, String text) {
    controller.displayTextAt(x, y, text);
  }


  @Override
  public void onSendEmailButtonClick(String attachmentPath, BitmapHolder holder) {
    // When holder is null, nothing is saved or sent. Otherwise the subject comes from the engine's
    // PWEMAILSUBJECT, and the recipient and body are left empty.
    if (holder != null) {
      String emailSubject = posWebEngine.getEnv("PWEMAILSUBJECT");
      Uri attachment = MiscUtils.saveBitmapToFile(holder, attachmentPath);
      controller.sendEmail("", emailSubject, "", attachment);
    }
  }

  @Override
  public void onLocationUnavailable() {
    // Nothing is shown: the engine already reads "LOCATION N/A".
    Log.d(TAG, "onLocationUnavailable");
  }

  @Override
  public void onGpsAndNetworkDisabled() {
    controller.showLocationDisabledDialog();
  }

  @Override
  public void hideDialog() {
    controller.closeDialog();
  }

  @Override
  public void setEnv(String name, String value) {
    posWebEngine.setEnv(name, value);
  }

  @Override
  public void setVar(String name, String value) {
    posWebEngine.setVar(name, value);
  }

  @Override
  public String getEnv(String name) {
    return posWebEngine.getEnv(name);
  }

  @Override
  public String getVar(String name) {
    return posWebEngine.getVar(name);
  }

  @Override
  public void changeFocus(int section) {
    controller.moveFocus(section);
  }

  @Override
  public void showSurfaces() {
    frameCoordinator.requestShowSurface(this);
  }

  @Override
  public void updateCaretPosition(int position) {
    controller.updateCaretPosition(position);
  }

  @Override
  public void updateCaretVisibility(byte visibility) {
    controller.updateCaretVisibility(visibility);
  }

  @Override
  public void showDebugFLoatingBtnNotification() {
    controller.showDebugFLoatingBtnNotification();
  }

  @Override
  public void removeWaterMarkFromBackground() {
    controller.removeWaterMark();
  }

  @Override
  public void setWaterMarkAsBackground(BitmapHolder bitmap) {
    controller.displayBitmap(bitmap);
  }

  @Override
  public void addDrawerItem(CacheKey key) {
    controller.openCachedPage(key);
  }

  @Override
  public void onShutDownRequest(String action) {
    controller.onShutDownRequest(action);
  }

  @Override
  public void onPermissionResult(String action) {
    controller.executeAction(action);
  }

  @Override
  public void onShutDownFailed(String action) {
    controller.onShutDownFailed(action);
  }

  @Override
  public void onShutDownNotified(String text) {
    controller.onShutDownNotified(text);
  }

  @Override
  public void onShutDownRequestWithReason(String title, String body) {
    controller.onShutDownRequestWithReason(title, body);
  }

  @Override
  public void sendScreenEvent(int code, int value) {
    uiEvents.sendScreenEvent(code, value);
  }

  @Override
  public void sendButtonAction(byte button, String action) {
    uiEvents.sendButtonAction(button, action);
  }

  @Override
  public void onPositiveButtonClick(String action) {
    // Positive clicks send button code 1 with the action, and negative clicks send code 2 with an
    // empty action.
    uiEvents.sendButtonAction((byte) 1, action);
  }

  @Override
  public void onNegativeButtonClick() {
    uiEvents.sendButtonAction((byte) 2, "");
  }

  @Override
  public void requestChangeTextLine(String text, int line) {
    controller.requestChangeTextLine(text, line);
  }

  @Override
  public void setKeyboardLock(int value) {
    // Only 1 locks the keyboard; any other value, such as 0 or 2, unlocks it.
    controller.setKeyboardLocked(value == 1);
  }

  @Override
  public void onSpritesReady(List<Component> components, boolean doCenter, int leftMargin, int topMargin, int rightMargin,
                      List<WidgetState> states) {
    controller.showComponents(components, doCenter, leftMargin, topMargin, rightMargin, states);
  }

  @Override
  public void onSurfacesReady(List<CachedPage> list) {
    controller.showCachedPages(list);
  }

  @Override
  public void showDialog(DeviceInfo device, IPWDialogActions bluetoothPinActions) {
    controller.showBluetoothPinDialog(device, bluetoothPinActions);
  }

  @Override
  public void onDeviceInfo(DeviceInfo deviceInfo) {
    // Goes to the single-argument showDialog, which displays device info, not the Bluetooth PIN
    // dialog overload.
    showDialog(deviceInfo);
  }

  @Override
  public void showDialog(DeviceInfo deviceInfo) {
    controller.displayDeviceInfo(deviceInfo);
  }

  @Override
  public void startFingerprintAuth() {
    controller.update();
  }

  @Override
  public void onStopBluetoothAlert() {
    controller.dismissBluetoothAlert();
  }

  @Override
  public void onStartBluetoothAlert(int resourceId, int buttonId, int stringId) {
    // The ICC dialog-create id opens the chip dialog. For any other id, the current Bluetooth
    // alert is dismissed before the new one is shown.
    if (resourceId == CoordinatorContract.Constants.BluetoothConnection.ICC_DIALOG_CREATE.ordinal()) {
      controller.showIccDialog(stringId);
    } else {
      controller.dismissBluetoothAlert();
      controller.showBluetoothAlert(buttonId, stringId);
    }
  }

  @Override
  public void onProgress(int attempts) {
    controller.showRemainingAttempts(attempts);
  }

  @Override
  public void onRestart() {
    controller.onRestart();
  }

  @Override
  public void setPWLIBFUNC(String name) {
    libraryCoordinator.setPWLIBFUNC(name);
  }

  @Override
  public void setPWLIBFUNCPARAMS(String params) {
    libraryCoordinator.setPWLIBFUNCPARAMS(params);
  }

  @Override
  public int sendEmail(EmailMessage emailMessage) {
    // Plain messages carry no attachment, unlike onSendEmailButtonClick.
    return controller.sendEmail(emailMessage.getRecipient(), emailMessage.getSubject(), emailMessage.getBody(), null);
  }

  @Override
  public void onEmailNotSent() {
    controller.showStatusMessage(UiStrings.email_sending_error);
  }

  @Override
  public String getPWLIBRESP_CV_CLIENTE() {
    return libraryCoordinator.getPWLIBRESP_CV_CLIENTE();
  }

  @Override
  public String getPWLIBRESP_CV_LOJA() {
    return libraryCoordinator.getPWLIBRESP_CV_LOJA();
  }

  @Override
  public String getPWLIBRESP_INFO() {
    return libraryCoordinator.getPWLIBRESP_INFO();
  }

  @Override
  public void onRestartRequested(long eventCode) {
    controller.onRestartRequested(eventCode);
  }


  @Override
  public void onKeyPressed(int x, int y) {
    boolean cancelOperation;
    // 27 (ESC) first tries to cancel a running pin pad or card operation
    if (y == 27) {
      cancelOperation = pinPadCoordinator.cancelOperation(y);
      // The three cancel attempts run in order: pin pad operation, then contactless detection,
      // then pin pad card read. Each runs only if the one before it returned false.
      if (!cancelOperation) {
        cancelOperation = contactlessCoordinator.abortDetectCard();
      }
      if (!cancelOperation) {
        cancelOperation = pinPadInterface.cancelGetCard();
      }
    } else {
      cancelOperation = false;
    }
    // A key that cancelled an operation is consumed. For example, 27 during a pin pad operation
    // only cancels it, while 13 always reaches dispatchKeyEvent.
    if (!cancelOperation) {
      dispatchKeyEvent(x, y);
    }
  }

  @Override
  public void removeLibResultObserver(final Observer o) {
    // Removal runs on the caller's thread, while the add methods post to the executor.
    getLibResult().deleteObserver(o);
  }

  @Override
  public void removeLibResultInfoObserver(final Observer o) {
    getLibResultInfo().deleteObserver(o);
  }

  @Override
  public void addLibResultObserver(final Observer o) {
    // Posted, so the observer is added in queue order with the other engine work.
    threadExecutor.post(new Runnable() {
      @Override
      public void run() {
        getLibResult().addObserver(o);
      }
    });
  }

  @Override
  public void addLibResultInfoObserver(final Observer o) {
    threadExecutor.post(new Runnable() {
      @Override
      public void run() {
        getLibResultInfo().addObserver(o);
      }
    });
  }

  /**
   * Must run after construction, because it uses the fields set in bindCoordinators. The casts
   * require the factory to return these concrete coordinator classes; any other implementation
   * throws ClassCastException here.
   */
  @Override
  public void bindListeners() {
    ((PosWebBridge.ShutDownRequestListenerSetter) posWebEngine).setShutDownResquestListener(this);
    ((PosWebBridge.RestartRequestListenerSetter) posWebEngine).setRestartRequestListener(this);
    ((PosWebBridge.AlertBlockingListenerSetter) posWebEngine).setAlertBlockingListener(this);

    ((SystemFunctionsCoordinator) systemFunctions).setPowerFuncsListener(powerFuncsListener);

    contactlessCoordinator.setNfcListener(this);
    timerEventsCoordinator.setDirectActions(this);

    // The lifecycle feeds the progress reporter, and the reporter reports back to this presenter
    // through onProgress.
    appLifecycle.attachListener(progressReporter);
    progressReporter.setListener(this);

    fingerPrintCoordinator.setFingerPrintAuthListener(this);
    fingerPrintCoordinator.setPermissionListener(this);

    libraryCoordinator.setListener(this);
    ((DFCCoordinator) dfcCoordinator).setDfcCoordinatorListener(this);

    ((PinPadCoordinator) pinPadCoordinator).setBluetoothListener(this);
    ((PinPadCoordinator) pinPadCoordinator).setDialogListener(this);

    // Only when the platform name is "SmartPhone" is this presenter handed to the printer device
    // as its DeviceInfoCallback.
    if (((BaseCoordinator) printerCoordinator).getPlatName().equals("SmartPhone")) {
      Hal.Printer deviceInstance = ((PrinterCoordinator) printerCoordinator).getPrinterDevice();
      Class[] param = {DeviceInfoCallback.class};
      // the setter is looked up at runtime since not every printer device declares it
      try {
        Method method = deviceInstance.getClass().getMethod("setSmartPhonePrinterCompat", param);
        method.invoke(deviceInstance, this);
      } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        Log.e(TAG, Log.getStackTraceString(e));
      }
    }
  }

  @Override
  public void dismissDialog() {
    controller.closeDialog();
  }

  @Override
  public void onNFCEvent() {
    // The processing message is shown at once on the caller's thread, while the event itself, with
    // the fixed code 4, is queued.
    controller.showStatusMessage(UiStrings.nfc_processing);
    dispatchNfcEvent(4L);
  }

  @Override
  public void onPrepared() {
    controller.refreshView();
  }

  @Override
  public void setAppVersionCode(int versionCode) {
    // The same version code goes to both the engine and the lifecycle controller.
    posWebEngine.setAppVersionCode(versionCode);
    appLifecycle.setAppVersionCode(versionCode);
  }

  /**
   * Only updates the factory. The timerEventsCoordinator field keeps the instance read earlier
   * until bindCoordinators runs again.
   */
  public void setTimerEventsCoordinator(PWTimerEventsCoordinator coordinator) {
    coordinatorFactory.setTimerEvents(coordinator);
  }

  /**
   * If system functions are already bound, the new listener is installed right away. Otherwise the
   * field alone changes and bindListeners installs it later.
   */
  public void setPowerFuncsListener(final SystemFunctionsCoordinator.PowerFuncsListener listener) {
    powerFuncsListener = listener;
    CoordinatorContract.SystemFunctions systemFunctions = this.systemFunctions;
    if (systemFunctions != null) {
      ((SystemFunctionsCoordinator) systemFunctions).setPowerFuncsListener(listener);
    }
  }

  /**
   * Keep stops code shrinking from removing or renaming this method. Each call re-registers the
   * HAL callback.
   */
  @Override
  @Keep
  public void setCardEventCallback(CardEventSource.CardEventCallback callback) {
    cardEventCallback = callback;
    registerHalCallbacks();
  }

  @Override
  public void performRestart() {
    // Runs on the caller's thread. The flag must be reset along with the clear: a dropped key
    // runnable would otherwise leave pendingKeyEvent true and block every later key.
    threadExecutor.clear();
    pendingKeyEvent = false;
    posWebEngine.performRestart();
  }

  @Override
  public void dispatchNfcEvent(final long eventCode) {
    threadExecutor.post(new Runnable() {
      @Override
      public void run() {
        posWebEngine.dispatchNfcEvent(eventCode);
      }
    });
  }

  @Override
  public void restartPosweb() {
    // Unlike performRestart, the clear, the flag reset and the restart all happen on the executor.
    threadExecutor.post(new Runnable() {
      @Override
      public void run() {
        threadExecutor.clear();
        pendingKeyEvent = false;
        posWebEngine.restartPosweb();
      }
    });
  }

  @Override
  public ArrayList<String> getPairedDevices() {
    return pinPadCoordinator.getPairedDevices();
  }

  /**
   * Public, and overwrites every coordinator field. Calling it again after bindListeners leaves
   * the new coordinators without this presenter as their listener until bindListeners runs again.
   */
  public void bindCoordinators() {
    uiEvents = coordinatorFactory.getUiEvents();
    posWebEngine = coordinatorFactory.getBrowserActions();
    frameCoordinator = coordinatorFactory.getSurfaceRequester();
    contactlessCoordinator = coordinatorFactory.getContactless();
    smartcard = coordinatorFactory.getSmartcard();
    coordinatorFactory.getSystemInfo();
    progressReporter = coordinatorFactory.getProgressReporter();
    timerEventsCoordinator = coordinatorFactory.getTimerEvents();
    fingerPrintCoordinator = coordinatorFactory.getPermissionManager();
    printerCoordinator = coordinatorFactory.getPrinter();
    eventHal = coordinatorFactory.getEvent();
    pinPadInterface = coordinatorFactory.getPinPad();

    coordinatorFactory.getScanner();
    libraryCoordinator = coordinatorFactory.getDisplayHost();
    dfcCoordinator = coordinatorFactory.getDebugController();
    pinPadCoordinator = coordinatorFactory.getPinpadCoordinator();
    systemFunctions = coordinatorFactory.getSystemFunctions();
    coordinatorFactory.getSystemInfo();
  }

  @Override
  public void startNativeProcessing(final int amount, final int userPressedCancel, final int userFriendlyResult, final int vendorSpecificCode,
                                    boolean showFallback, boolean scriptResultSent, boolean pinRetry) {
    // nativeStarted is static, so only the first call in the process starts the engine, even
    // across several Presenter instances. Later calls can at most post a testing restart.
    if (!nativeStarted) {
      nativeStarted = true;
      // The hybrid flag and library settings are applied on the caller's thread before the engine
      // start is queued.
      controller.setUseHybridLib(true);
      initLibrary();
      threadExecutor.post(new Runnable() {
        @Override
        public void run() {
          // The lifecycle onStart runs on the executor just before the engine starts, in the same
          // runnable.
          appLifecycle.onStart();
          posWebEngine.startNativeProcessing(amount, userPressedCancel,
              userFriendlyResult, vendorSpecificCode, showFallback, scriptResultSent, pinRetry);
        }
      });
    } else {
      boolean destroyProcess = AttachmentCleaner.isRestartForTestingEnabled();
      if (destroyProcess) {
        restartForTesting();
      }
    }
  }

  @Override
  public void executeOnPWThread(final Runnable runnable) {
    // Lets outside code run in order with the engine work on the same executor.
    threadExecutor.post(runnable);
  }

  @Override
  public void grantedPermission() {
    fingerPrintCoordinator.permissionIsGranted();
  }

  @Override
  public void restartForTesting() {
    threadExecutor.post(new Runnable() {
      @Override
      public void run() {
        posWebEngine.restartForTesting();
      }
    });
  }

  @Override
  public void shutdownPOSWEB() {
    threadExecutor.post(new Runnable() {
      @Override
      public void run() {
        // Clears the queue on the executor before shutting down, and resets the key flag for the
        // same reason as performRestart.
        threadExecutor.clear();
        pendingKeyEvent = false;
        posWebEngine.shutdownPOSWEB();
      }
    });
  }

  @Override
  public void startMagEventListener() {
    eventHal.startMagneticListener();
  }

  @Override
  public void stopMagEventListener() {
    eventHal.stopMagneticListener();
  }

  @Override
  public void startIccEventListener() {
    eventHal.startSmartListener();
  }

  @Override
  public void stopIccEventListener() {
    eventHal.stopSmartListener();
  }

  public int detectCard() {
    // Passes 0 as the detection argument and returns the coordinator's result unchanged.
    return smartcard.detectCard(0);
  }

  public int printImage(Bitmap bitmap, Hal.Printer.Alignment alignment) {
    return printerCoordinator.printImage(bitmap, alignment);
  }

  @Override
  public void requestDrawOverlaysPermission() {
    controller.requestDrawOverlaysPermission();
  }

  @Override
  public void frameShow(int left, int top) {
    frameCoordinator.requestFrameShow(left, top, this);
  }

  @Override
  public void setBTDevice(String btDevice) {
    pinPadCoordinator.setBTDevice(btDevice);
  }

  @Override
  public Observable getLibResult() {
    return libraryCoordinator.getLibResult();
  }

  /**
   * The controller is required by the constructor. The executor, lifecycle and factory stay null
   * unless set, and a null factory fails in the constructor. testMode has no setter here and stays
   * false unless set from inside the package.
   */
  public static final class Builder {
    TransactionStore threadExecutor;
    ApplicationController appLifecycle;
    CoordinatorComponents coordinatorFactory;
    boolean testMode = false;
    private final PosWebController controller;

    public Builder(PosWebController controller) {
      this.controller = controller;
    }

    public Builder setCoordinatorFactory(CoordinatorComponents coordinatorComponents) {
      coordinatorFactory = coordinatorComponents;
      return this;
    }

    public Builder setThreadExecutor(TransactionStore threadExecutor) {
      this.threadExecutor = threadExecutor;
      return this;
    }

    public Builder setAppLifecycle(ApplicationController application) {
      this.appLifecycle = application;
      return this;
    }

    public Presenter build() {
      return new Presenter(this);
    }

  }

  @Override
  public Observable getLibResultInfo() {
    return libraryCoordinator.getLibResultInfo();
  }

  /**
   * Never reset here, so it outlives restarts and new presenter instances for the life of the
   * process.
   */
  private static boolean nativeStarted;
}
