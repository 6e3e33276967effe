/*
 * Implements HalComponent on top of an AppComponent, from which it takes the Context,
 * SharedPreferences and RemoteClient. Each such lookup is wrapped in Preconditions.checkNotNull,
 * so a null from the app component fails with NullPointerException where it is used. Four bindings
 * are kept per component through DoubleCheck providers set up in initialize(): the surface
 * constructor, widget constructor, surface requester and Bluetooth cord device. As a result,
 * getScreenConstructor returns one SurfaceRequester per component, and getPinpadCoordinator and
 * getEvent receive the same BluetoothCordDevice. Every other getter calls its factory afresh each
 * time.
 */
package br.com.sollavex.android.porting.posweb.di.component;

import br.com.sollavex.android.porting.posweb.BluetoothHandler;
import br.com.sollavex.android.porting.posweb.DisplayHost;
import br.com.sollavex.android.porting.posweb.PosWebBridge;
import br.com.sollavex.android.porting.posweb.SurfaceRequester;
import br.com.sollavex.android.porting.posweb.location.ApiClient;
import br.com.sollavex.android.porting.posweb.bluetooth.BluetoothDeviceDiscover;
import br.com.sollavex.android.porting.posweb.components.c2java.constructor.SurfaceConstructor;
import br.com.sollavex.android.porting.posweb.components.c2java.constructor.WidgetConstructor;
import br.com.sollavex.android.porting.posweb.injection.ScreenConstructorModule;
import br.com.sollavex.android.porting.posweb.injection.ConstructorProvidesFactory;
import br.com.sollavex.android.porting.posweb.injection.ScreenConstructorConfigProvider;
import br.com.sollavex.android.porting.posweb.injection.ScreenConstructorProvider;
import br.com.sollavex.android.porting.posweb.injection.ScreenCoordinatorProvider;
import br.com.sollavex.android.porting.posweb.injection.BluetoothAdapterProvider;
import br.com.sollavex.android.porting.posweb.injection.BluetoothDeviceDiscoverProvider;
import br.com.sollavex.android.porting.posweb.injection.ContextProvidesFactory;
import br.com.sollavex.android.porting.posweb.injection.RuntimeModule;
import br.com.sollavex.android.porting.posweb.injection.RuntimeCoordinatorFactory;
import br.com.sollavex.android.porting.posweb.injection.RuntimeInitializerFactory;
import br.com.sollavex.android.porting.posweb.injection.ScreenRunTimeFactory;
import br.com.sollavex.android.porting.posweb.injection.PinPadModule;
import br.com.sollavex.android.porting.posweb.injection.PinPadProvider;
import br.com.sollavex.android.porting.posweb.injection.PinPadControllerProvider;
import br.com.sollavex.android.porting.posweb.injection.PinPadFactory;
import br.com.sollavex.android.porting.posweb.injection.BrowserActionsModule;
import br.com.sollavex.android.porting.posweb.injection.BrowserActionsFactory;
import br.com.sollavex.android.porting.posweb.injection.CoordinatorModule;
import br.com.sollavex.android.porting.posweb.injection.EventFactory;
import br.com.sollavex.android.porting.posweb.injection.ContactlessFactory;
import br.com.sollavex.android.porting.posweb.injection.SmartcardProvider;
import br.com.sollavex.android.porting.posweb.injection.ScannerFactory;
import br.com.sollavex.android.porting.posweb.injection.SystemInfoFactory;
import br.com.sollavex.android.porting.posweb.injection.PrinterFactory;
import br.com.sollavex.android.porting.posweb.injection.SystemFunctionsFactory;
import br.com.sollavex.android.porting.posweb.injection.PosWebProvider;
import br.com.sollavex.android.porting.posweb.pinpad.ItemSelector;
import app.pinpad.bluetooth.BluetoothCordDevice;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;
import com.sylefen.pwhal.common.coordinator.Hal;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HalComponentImpl implements HalComponent {
  /**
   * The source of Context, SharedPreferences and RemoteClient. Getters ask it again on every call
   * rather than keeping the results.
   */
  private final AppComponent appComponent;

  /**
   * Kept for the getters that build per call. The screen-constructor module is not stored because
   * only initialize() needs it.
   */
  private final RuntimeModule runtimeModule;

  private final BrowserActionsModule browserActionsModule;

  private final PinPadModule pinPadModule;

  private final CoordinatorModule coordinatorModule;

  /**
   * Assigned by initialize() during construction and never reassigned. These fields are non-final
   * only because the assignment happens outside the constructor body.
   */
  private Provider<SurfaceConstructor> surfaceConstructorProvider;

  private Provider<WidgetConstructor> widgetConstructorProvider;

  private Provider<SurfaceRequester> surfaceRequesterProvider;

  private Provider<BluetoothCordDevice> bluetoothCordDeviceProvider;

  /**
   * The module fields are set before initialize() runs. initialize reads only its parameters, but
   * the getters depend on both the fields and the providers.
   */
  private HalComponentImpl(ScreenConstructorModule screenConstructorModuleParam, PinPadModule pinPadModuleParam,
      RuntimeModule runtimeModuleParam, BrowserActionsModule browserActionsModuleParam,
      CoordinatorModule coordinatorModuleParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    this.runtimeModule = runtimeModuleParam;
    this.browserActionsModule = browserActionsModuleParam;
    this.pinPadModule = pinPadModuleParam;
    this.coordinatorModule = coordinatorModuleParam;
    initialize(screenConstructorModuleParam, pinPadModuleParam, runtimeModuleParam, browserActionsModuleParam, coordinatorModuleParam, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Built on every call from the pin-pad module and the app component's SharedPreferences, and
   * used only by getPinpadCoordinator.
   */
  private BluetoothDeviceDiscover getBluetoothDeviceDiscover() {
    return BluetoothDeviceDiscoverProvider.provideBluetoothDeviceDiscover(pinPadModule, Preconditions.checkNotNull(appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only by getScreenRuntimeCoordinator; needs the app component's Context.
   */
  private ApiClient getApiClient() {
    return RuntimeCoordinatorFactory.provideApiClient(runtimeModule, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Returns the ItemSelector that ContextProvidesFactory.provideRepository builds from the pin-pad
   * module and Context. It is built on every call and used only by getPinpadCoordinator.
   */
  private ItemSelector getItemSelector() {
    return ContextProvidesFactory.provideRepository(pinPadModule, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
  }

  // Scoped bindings: each provider is wrapped so its instance is created only once
  private void initialize(final ScreenConstructorModule screenConstructorModuleParam,
      final PinPadModule pinPadModuleParam, final RuntimeModule runtimeModuleParam,
      final BrowserActionsModule browserActionsModuleParam,
      final CoordinatorModule coordinatorModuleParam, final AppComponent appComponentParam) {
    // Nothing is built here: each factory runs on the first get() of its DoubleCheck, and later
    // calls from any thread return that same object.
    this.surfaceConstructorProvider = DoubleCheck.provider(ScreenConstructorConfigProvider.create(screenConstructorModuleParam));
    this.widgetConstructorProvider = DoubleCheck.provider(ConstructorProvidesFactory.create(screenConstructorModuleParam));
    // The surface requester takes the two providers assigned just above, so they must be set
    // first. It also takes a ScreenConstructorProvider wrapped inline in its own DoubleCheck,
    // which no field keeps, so that provider is reachable only through this one.
    this.surfaceRequesterProvider = DoubleCheck.provider(ScreenCoordinatorProvider.create(screenConstructorModuleParam, surfaceConstructorProvider, widgetConstructorProvider, DoubleCheck.provider(ScreenConstructorProvider.create(screenConstructorModuleParam))));
    // Shared by getPinpadCoordinator and getEvent, which therefore work with one
    // BluetoothCordDevice.
    this.bluetoothCordDeviceProvider = DoubleCheck.provider(BluetoothAdapterProvider.create(pinPadModuleParam));
  }

  @Override
  public PosWebBridge getBrowserActions() {
    // The Context and SharedPreferences are fetched from the app component on every call. The
    // browser actions come from the same module that builds the result.
    return PosWebProvider.providePosWeb(browserActionsModule, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method"), BrowserActionsFactory.provideBrowserActions(browserActionsModule));
  }

  @Override
  public DisplayHost getScreenRuntimeCoordinator() {
    // Combines an ApiClient, a runtime initializer and the app's SharedPreferences, all three
    // obtained anew on each call.
    return ScreenRunTimeFactory.provideScreenRunTime(runtimeModule, getApiClient(), RuntimeInitializerFactory.provideRuntimeInitializer(runtimeModule),
        Preconditions.checkNotNull(appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public BluetoothHandler getPinpadCoordinator() {
    // The pinpad, device discover and item selector are built on every call.
    // bluetoothCordDeviceProvider.get() returns the stored device, so successive coordinators
    // share it.
    return PinPadControllerProvider.providePinPadController(pinPadModule, PinPadProvider.providePinPad(pinPadModule), getBluetoothDeviceDiscover(), bluetoothCordDeviceProvider.get(), getItemSelector());
  }

  @Override
  public SurfaceRequester getScreenConstructor() {
    // The first call builds the SurfaceRequester together with its constructor chain; later calls
    // return that same object.
    return surfaceRequesterProvider.get();
  }

  @Override
  public Hal.Scanner getScanner() {
    // Every HAL getter from here on looks up the RemoteClient from the app component again. With
    // AppComponentImpl, that means a new HalConfigFactory call each time.
    return ScannerFactory.provideScanner(coordinatorModule, Preconditions.checkNotNull(appComponent.getRemoteClient(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public Hal.Smartcard getSmartcard() {
    return SmartcardProvider.provideSmartcard(coordinatorModule, Preconditions.checkNotNull(appComponent.getRemoteClient(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public CoordinatorContract.Contactless getContactless() {
    return ContactlessFactory.provideContactless(coordinatorModule, Preconditions.checkNotNull(appComponent.getRemoteClient(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public CoordinatorContract.PinPadInterface getPinPad() {
    return PinPadFactory.providePinPad(coordinatorModule, Preconditions.checkNotNull(appComponent.getRemoteClient(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public Hal.Event getEvent() {
    // The only HAL getter that also needs the stored BluetoothCordDevice, which is the same one
    // handed to getPinpadCoordinator.
    return EventFactory.provideEvent(coordinatorModule, Preconditions.checkNotNull(appComponent.getRemoteClient(), "Cannot return null from a non-@Nullable component method"), bluetoothCordDeviceProvider.get());
  }

  @Override
  public Hal.Printer getPrinter() {
    return PrinterFactory.providePrinter(coordinatorModule, Preconditions.checkNotNull(appComponent.getRemoteClient(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public CoordinatorContract.SystemFunctions getSystemFunctions() {
    return SystemFunctionsFactory.provideSystemFunctions(coordinatorModule, Preconditions.checkNotNull(appComponent.getRemoteClient(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public CoordinatorContract.SystemInfo getSystemInfo() {
    return SystemInfoFactory.provideSystemInfo(coordinatorModule, Preconditions.checkNotNull(appComponent.getRemoteClient(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Four of its six inputs are required: the screen-constructor, runtime and browser-actions
   * modules and the app component. PinPadModule and CoordinatorModule fall back to defaults.
   */
  public static final class Builder {
    private ScreenConstructorModule screenConstructorModule;

    private PinPadModule pinPadModule;

    private RuntimeModule runtimeModule;

    private BrowserActionsModule browserActionsModule;

    private CoordinatorModule coordinatorModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Requirements are checked in this order, so when several are missing the error names
     * ScreenConstructorModule first, then RuntimeModule, BrowserActionsModule and AppComponent.
     * The PinPadModule default is written into the builder before the runtime check and stays
     * there even if a later check throws.
     */
    public HalComponent build() {
      Preconditions.checkBuilderRequirement(screenConstructorModule, ScreenConstructorModule.class);
      if (pinPadModule == null) {
        this.pinPadModule = new PinPadModule();
      }
      Preconditions.checkBuilderRequirement(runtimeModule, RuntimeModule.class);
      Preconditions.checkBuilderRequirement(browserActionsModule, BrowserActionsModule.class);
      if (coordinatorModule == null) {
        this.coordinatorModule = new CoordinatorModule();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // All six parameter types differ, so passing arguments in the wrong order would fail to
      // compile.
      return new HalComponentImpl(screenConstructorModule, pinPadModule, runtimeModule, browserActionsModule, coordinatorModule, appComponent);
    }

    /**
     * Required. Any AppComponent works as long as its getContext, getPreferences and
     * getRemoteClient never return null.
     */
    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Required. It feeds only initialize() and is not kept by the component.
     */
    public Builder setScreenConstructorModule(ScreenConstructorModule screenConstructorModule) {
      this.screenConstructorModule = Preconditions.checkNotNull(screenConstructorModule);
      return this;
    }

    /**
     * Optional; when this is never called, build() creates a new PinPadModule.
     */
    public Builder setPinPadModule(PinPadModule pinPadModule) {
      this.pinPadModule = Preconditions.checkNotNull(pinPadModule);
      return this;
    }

    public Builder setCoordinatorModule(CoordinatorModule coordinatorModule) {
      this.coordinatorModule = Preconditions.checkNotNull(coordinatorModule);
      return this;
    }

    public Builder setRuntimeModule(RuntimeModule runtimeModule) {
      this.runtimeModule = Preconditions.checkNotNull(runtimeModule);
      return this;
    }

    public Builder setBrowserActionsModule(BrowserActionsModule browserActionsModule) {
      this.browserActionsModule = Preconditions.checkNotNull(browserActionsModule);
      return this;
    }
  }
}
