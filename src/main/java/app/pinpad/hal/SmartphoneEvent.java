/*
 * Adapts the Hal.Event interface for a phone. Magnetic and chip-card listening is forwarded to a
 * CardEventListener built from the callback and pin pad interface given to the constructor.
 * Keyboard, key and touch methods do nothing and report OK. The listener is created by the first
 * call that reaches getModel, and that call may be a stop or setCallBack as well as a start.
 */
package app.pinpad.hal;

import com.sylefen.pwhal.common.coordinator.Hal;

import app.barcode.format.CardEventListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class SmartphoneEvent implements Hal.Event {
  private final Hal.Event.CallBack callBack;
  private final Hal.PinPadInterface pinPadInterface;
  /**
   * Read only through getModel, so all card calls share one listener. Kotlin's default lazy is
   * synchronized, so concurrent first calls still build only one.
   */
  private final Lazy model$delegate;

  private final CardEventListener getModel() {
    return (CardEventListener) this.model$delegate.getValue();
  }

  /**
   * Returns the constructor's callback even after setCallBack, because setCallBack updates the
   * listener, not this field.
   */
  final Hal.Event.CallBack getCallBack() {
    return this.callBack;
  }

  final Hal.PinPadInterface getPinPadInterface() {
    return this.pinPadInterface;
  }

  public SmartphoneEvent(Hal.Event.CallBack callBack, Hal.PinPadInterface pinPadSmartPhoneImpl) {
    Intrinsics.checkParameterIsNotNull(callBack, "callBack");
    Intrinsics.checkParameterIsNotNull(pinPadSmartPhoneImpl, "pinPadSmartPhoneImpl");
    this.callBack = callBack;
    this.pinPadInterface = pinPadSmartPhoneImpl;
    // The card event listener is created on first use.
    this.model$delegate = LazyKt.lazy(() -> new CardEventListener(getCallBack(), getPinPadInterface()));
  }

  @Override
  public int closeKeyBoard() {
    return Hal.Event.Evt.getOK();
  }

  @Override
  public int openKeyBoard() {
    return Hal.Event.Evt.getOK();
  }

  @Override
  public void setCallBack(Hal.Event.CallBack callBack) {
    Intrinsics.checkParameterIsNotNull(callBack, "callBack");
    // If no listener exists yet, getModel first builds one with the constructor's callback, which
    // this call then replaces.
    getModel().setCallBack(callBack);

  }

  @Override
  public int startKeyListener() {
    return Hal.Event.Evt.getOK();
  }

  @Override
  public int startMagneticListener() {
    getModel().startMagReading();
    return Hal.Event.Evt.getOK();
  }

  @Override
  public int startSmartListener() {
    getModel().startIccReading();
    return Hal.Event.Evt.getOK();
  }

  @Override
  public int startTouchListener() {
    return Hal.Event.Evt.getOK();
  }

  @Override
  public int stopKeyListener() {
    return Hal.Event.Evt.getOK();
  }

  @Override
  public int stopMagneticListener() {
    // Calling a stop before any start still creates the listener, just to call stop on it.
    getModel().stopMagReading();
    return Hal.Event.Evt.getOK();
  }

  @Override
  public int stopSmartListener() {
    getModel().stopIccReading();
    return Hal.Event.Evt.getOK();
  }

  @Override
  public int stopTouchListener() {
    return Hal.Event.Evt.getOK();
  }

}
