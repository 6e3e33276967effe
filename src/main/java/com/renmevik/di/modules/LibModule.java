/*
 * Wires the library's Presenter in two steps. providesCoordinatorManager gathers seventeen
 * collaborators into one CoordinatorComponents. providesPresenter then builds a Presenter for the
 * view given at construction, from that object plus a thread executor and the app lifecycle, so
 * the components must be built first. The module keeps only the view, so each call builds a new
 * object.
 */
package com.renmevik.di.modules;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;
import com.sylefen.pwhal.common.coordinator.Hal;

import br.com.sollavex.android.porting.posweb.ApplicationController;
import br.com.sollavex.android.porting.posweb.BluetoothHandler;
import br.com.sollavex.android.porting.posweb.CoordinatorComponents;
import br.com.sollavex.android.porting.posweb.DisplayHost;
import br.com.sollavex.android.porting.posweb.PermissionManager;
import br.com.sollavex.android.porting.posweb.PosWebBridge;
import br.com.sollavex.android.porting.posweb.PosWebController;
import br.com.sollavex.android.porting.posweb.PosWebMarker;
import br.com.sollavex.android.porting.posweb.Presenter;
import br.com.sollavex.android.porting.posweb.ProgressReporter;
import br.com.sollavex.android.porting.posweb.ScreenEventSink;
import br.com.sollavex.android.porting.posweb.SurfaceRequester;
import br.com.sollavex.android.porting.posweb.components.java2c.PWTimerEventsCoordinator;
import br.com.sollavex.android.porting.posweb.handler.TransactionStore;

/**
 * Builds the library's Presenter, for the given view, and the coordinators it works with.
 */
public class LibModule {
    /**
     * The module's only state. Every Presenter this module builds is for this view.
     */
    private final PosWebController view;

    public LibModule(PosWebController view) {
        this.view = view;
    }

    /**
     * Each parameter goes to exactly one builder call, but some names differ from the builder's.
     * The BluetoothHandler is the pin pad coordinator, the ScreenEventSink the UI events, the
     * PosWebBridge the browser actions, and the PosWebMarker the debug controller.
     */
    public CoordinatorComponents providesCoordinatorManager(PermissionManager permissionManager,
            PosWebMarker debugController, BluetoothHandler pinpadCoordinator, ProgressReporter progressReporter,
            PWTimerEventsCoordinator timerEvents, DisplayHost displayHost, SurfaceRequester surfaceRequester,
            PosWebBridge browserActions, ScreenEventSink uiEvents, Hal.Printer printer,
            CoordinatorContract.PinPadInterface pinPad, CoordinatorContract.SystemInfo systemInfo,
            CoordinatorContract.Contactless contactless, Hal.Event event,
            CoordinatorContract.SystemFunctions systemFunctions, Hal.Smartcard smartcard, Hal.Scanner scanner) {
        // Nothing is checked here. Whatever is passed, null included, goes to the builder as is.
        return new CoordinatorComponents.CoordinatorComponentsBuilder()
                .withPermissionManager(permissionManager)
                .withDebugController(debugController)
                .withPinpadCoordinator(pinpadCoordinator)
                .withProgressReporter(progressReporter)
                .withTimerEvents(timerEvents)
                .withDisplayHost(displayHost)
                .withSurfaceRequester(surfaceRequester)
                .withBrowserActions(browserActions)
                .withUiEvents(uiEvents)
                .withPrinter(printer)
                .withPinPad(pinPad)
                .withSystemInfo(systemInfo)
                .withContactless(contactless)
                .withEvent(event)
                .withSystemFunctions(systemFunctions)
                .withSmartcard(smartcard)
                .withScanner(scanner)
                .build();
    }

    /**
     * The TransactionStore serves as the thread executor, and the components serve as the
     * coordinator factory.
     */
    public Presenter providesPresenter(TransactionStore threadExecutor, ApplicationController appLifecycle,
            CoordinatorComponents coordinatorComponents) {
        return new Presenter.Builder(view)
                .setThreadExecutor(threadExecutor)
                .setAppLifecycle(appLifecycle)
                .setCoordinatorFactory(coordinatorComponents)
                .build();
    }
}
