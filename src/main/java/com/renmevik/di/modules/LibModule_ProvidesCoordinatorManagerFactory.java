/*
 * Supplies CoordinatorComponents to the dependency graph by keeping one Provider per parameter of
 * LibModule.providesCoordinatorManager and calling that module method on demand. Instances come
 * only from the static create method, because the constructor is private, and create passes the
 * module and seventeen providers straight through. Nothing is resolved at construction time.
 * Whether two get calls yield the same object or a new one depends on the module and on the
 * providers handed in, not on this class, whose only state is its final fields.
 */
package com.renmevik.di.modules;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;
import com.sylefen.pwhal.common.coordinator.Hal;

import br.com.sollavex.android.porting.posweb.BluetoothHandler;
import br.com.sollavex.android.porting.posweb.CoordinatorComponents;
import br.com.sollavex.android.porting.posweb.DisplayHost;
import br.com.sollavex.android.porting.posweb.PermissionManager;
import br.com.sollavex.android.porting.posweb.PosWebBridge;
import br.com.sollavex.android.porting.posweb.PosWebMarker;
import br.com.sollavex.android.porting.posweb.ProgressReporter;
import br.com.sollavex.android.porting.posweb.ScreenEventSink;
import br.com.sollavex.android.porting.posweb.SurfaceRequester;
import br.com.sollavex.android.porting.posweb.components.java2c.PWTimerEventsCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the CoordinatorComponents; each get asks every provider once, in the module's order.
 */
public final class LibModule_ProvidesCoordinatorManagerFactory implements Factory<CoordinatorComponents> {
  /**
   * Does the actual construction; get delegates to its providesCoordinatorManager on every call.
   */
  private final LibModule module;
  private final Provider<PermissionManager> permissionManager;
  /**
   * Field names do not always match the provider's type, for example debugController supplies a
   * PosWebMarker and pinpadCoordinator a BluetoothHandler. The type, not the name, decides which
   * module parameter each one fills.
   */
  private final Provider<PosWebMarker> debugController;
  private final Provider<BluetoothHandler> pinpadCoordinator;
  private final Provider<ProgressReporter> progressReporter;
  private final Provider<PWTimerEventsCoordinator> timerEvents;
  private final Provider<DisplayHost> displayHost;
  private final Provider<SurfaceRequester> surfaceRequester;
  private final Provider<PosWebBridge> browserActions;
  private final Provider<ScreenEventSink> uiEvents;
  private final Provider<Hal.Printer> printer;
  private final Provider<CoordinatorContract.PinPadInterface> pinPad;
  private final Provider<CoordinatorContract.SystemInfo> systemInfo;
  private final Provider<CoordinatorContract.Contactless> contactless;
  private final Provider<Hal.Event> event;
  private final Provider<CoordinatorContract.SystemFunctions> systemFunctions;
  private final Provider<Hal.Smartcard> smartcard;
  private final Provider<Hal.Scanner> scanner;

  /**
   * Only stores references and calls no provider, so a dependency that cannot be built yet causes
   * no failure until the first get.
   */
  private LibModule_ProvidesCoordinatorManagerFactory(LibModule module, Provider<PermissionManager> permissionManager,
      Provider<PosWebMarker> debugController, Provider<BluetoothHandler> pinpadCoordinator,
      Provider<ProgressReporter> progressReporter, Provider<PWTimerEventsCoordinator> timerEvents,
      Provider<DisplayHost> displayHost, Provider<SurfaceRequester> surfaceRequester,
      Provider<PosWebBridge> browserActions, Provider<ScreenEventSink> uiEvents, Provider<Hal.Printer> printer,
      Provider<CoordinatorContract.PinPadInterface> pinPad, Provider<CoordinatorContract.SystemInfo> systemInfo,
      Provider<CoordinatorContract.Contactless> contactless, Provider<Hal.Event> event,
      Provider<CoordinatorContract.SystemFunctions> systemFunctions, Provider<Hal.Smartcard> smartcard,
      Provider<Hal.Scanner> scanner) {
    this.module = module;
    this.permissionManager = permissionManager;
    this.debugController = debugController;
    this.pinpadCoordinator = pinpadCoordinator;
    this.progressReporter = progressReporter;
    this.timerEvents = timerEvents;
    this.displayHost = displayHost;
    this.surfaceRequester = surfaceRequester;
    this.browserActions = browserActions;
    this.uiEvents = uiEvents;
    this.printer = printer;
    this.pinPad = pinPad;
    this.systemInfo = systemInfo;
    this.contactless = contactless;
    this.event = event;
    this.systemFunctions = systemFunctions;
    this.smartcard = smartcard;
    this.scanner = scanner;
  }

  @Override
  public CoordinatorComponents get() {
    // Java evaluates the arguments left to right, so an exception from any provider propagates out
    // of get and the providers after it are not asked. A null result from the module is not passed
    // on: Preconditions.checkNotNull throws a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.providesCoordinatorManager(permissionManager.get(), debugController.get(),
        pinpadCoordinator.get(), progressReporter.get(), timerEvents.get(), displayHost.get(), surfaceRequester.get(),
        browserActions.get(), uiEvents.get(), printer.get(), pinPad.get(), systemInfo.get(), contactless.get(),
        event.get(), systemFunctions.get(), smartcard.get(), scanner.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Performs no checks of its own. A null provider or module only surfaces as a
   * NullPointerException on the first get, not here.
   */
  public static LibModule_ProvidesCoordinatorManagerFactory create(LibModule module,
      Provider<PermissionManager> permissionManager, Provider<PosWebMarker> debugController,
      Provider<BluetoothHandler> pinpadCoordinator, Provider<ProgressReporter> progressReporter,
      Provider<PWTimerEventsCoordinator> timerEvents, Provider<DisplayHost> displayHost,
      Provider<SurfaceRequester> surfaceRequester, Provider<PosWebBridge> browserActions,
      Provider<ScreenEventSink> uiEvents, Provider<Hal.Printer> printer,
      Provider<CoordinatorContract.PinPadInterface> pinPad, Provider<CoordinatorContract.SystemInfo> systemInfo,
      Provider<CoordinatorContract.Contactless> contactless, Provider<Hal.Event> event,
      Provider<CoordinatorContract.SystemFunctions> systemFunctions, Provider<Hal.Smartcard> smartcard,
      Provider<Hal.Scanner> scanner) {
    return new LibModule_ProvidesCoordinatorManagerFactory(module, permissionManager, debugController, pinpadCoordinator,
        progressReporter, timerEvents, displayHost, surfaceRequester, browserActions, uiEvents, printer, pinPad,
        systemInfo, contactless, event, systemFunctions, smartcard, scanner);
  }
}
