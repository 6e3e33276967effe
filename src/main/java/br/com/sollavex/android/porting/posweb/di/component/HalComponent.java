/*
 * Lists what the hardware-level component exposes. This covers browser actions, the screen runtime
 * and constructor, the pinpad coordinator, and the scanner, smartcard, contactless, pinpad, event,
 * printer and system coordinators of the HAL contract.
 */
package br.com.sollavex.android.porting.posweb.di.component;

import br.com.sollavex.android.porting.posweb.BluetoothHandler;
import br.com.sollavex.android.porting.posweb.DisplayHost;
import br.com.sollavex.android.porting.posweb.PosWebBridge;
import br.com.sollavex.android.porting.posweb.SurfaceRequester;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;
import com.sylefen.pwhal.common.coordinator.Hal;

/**
 * Hardware-facing graph built on top of an app component.
 */
public interface HalComponent {
  PosWebBridge getBrowserActions();

  DisplayHost getScreenRuntimeCoordinator();

  BluetoothHandler getPinpadCoordinator();

  SurfaceRequester getScreenConstructor();

  /**
   * HalComponentImpl builds every getter from here down on the RemoteClient of its AppComponent.
   */
  Hal.Scanner getScanner();

  Hal.Smartcard getSmartcard();

  CoordinatorContract.Contactless getContactless();

  CoordinatorContract.PinPadInterface getPinPad();

  Hal.Event getEvent();

  Hal.Printer getPrinter();

  CoordinatorContract.SystemFunctions getSystemFunctions();

  CoordinatorContract.SystemInfo getSystemInfo();
}
