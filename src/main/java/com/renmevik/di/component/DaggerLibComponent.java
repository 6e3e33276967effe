/*
 * Builds and injects the Presenter for a RenmeVik from a LibModule and two parent components, an
 * AppComponent and a HalComponent. The Builder collects the three inputs, and build() hands them
 * to the private constructor, which runs initialize once. initialize wires a provider graph: small
 * adapter classes forward each request to one parent component, the module's coordinator factory
 * combines seventeen of them into a CoordinatorComponents, and the presenter factory combines that
 * with two more application-component values. Both module factories are wrapped in DoubleCheck, so
 * each component instance holds at most one CoordinatorComponents and one Presenter, and inject
 * only ever reads the presenter provider.
 */
package com.renmevik.di.component;

import br.com.sollavex.android.porting.posweb.ApplicationController;
import br.com.sollavex.android.porting.posweb.BluetoothHandler;
import br.com.sollavex.android.porting.posweb.CoordinatorComponents;
import br.com.sollavex.android.porting.posweb.DisplayHost;
import br.com.sollavex.android.porting.posweb.PermissionManager;
import br.com.sollavex.android.porting.posweb.PosWebBridge;
import br.com.sollavex.android.porting.posweb.PosWebMarker;
import br.com.sollavex.android.porting.posweb.Presenter;
import br.com.sollavex.android.porting.posweb.ProgressReporter;
import br.com.sollavex.android.porting.posweb.ScreenEventSink;
import br.com.sollavex.android.porting.posweb.SurfaceRequester;
import br.com.sollavex.android.porting.posweb.components.java2c.PWTimerEventsCoordinator;
import br.com.sollavex.android.porting.posweb.di.component.AppComponent;
import br.com.sollavex.android.porting.posweb.di.component.HalComponent;
import br.com.sollavex.android.porting.posweb.handler.TransactionStore;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;
import com.sylefen.pwhal.common.coordinator.Hal;
import com.renmevik.RenmeVik;
import com.renmevik.RenmeVik_MembersInjector;
import com.renmevik.di.modules.LibModule;
import com.renmevik.di.modules.LibModule_ProvidesCoordinatorManagerFactory;
import com.renmevik.di.modules.LibModule_ProvidesPresenterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component that wires RenmeVik's Presenter from three inputs: a LibModule, an
 * AppComponent and an HalComponent. Everything the Presenter needs beyond the
 * module comes from those two parent components through the small Get...Provider adapters below.
 */
public final class DaggerLibComponent implements LibComponent {
  /**
   * Adapter over getInfrastructureCoordinator on the application component; its value goes to the
   * coordinator factory as the first collaborator after the module.
   */
  private Provider<PermissionManager> infracoordinatorProvider;

  /**
   * Adapter over getDfcCoordinator on the application component; it is the second collaborator
   * passed to the coordinator factory.
   */
  private Provider<PosWebMarker> dfcCoordinatorProvider;

  private Provider<ProgressReporter> getScreenInitializerProvider;

  private Provider<PWTimerEventsCoordinator> getTimerCoordinatorProvider;

  /**
   * TransactionStore from getTransactionStore; unlike most adapters it feeds only the presenter
   * factory, not the coordinator factory.
   */
  private Provider<TransactionStore> getExecutorProvider;

  /**
   * ApplicationController from getAssetsManager; like the TransactionStore it goes only to the
   * presenter factory.
   */
  private Provider<ApplicationController> getAssetsManagerProvider;

  private Provider<ScreenEventSink> getJava2CUiEventsProvider;

  private Provider<BluetoothHandler> getPinpadCoordinatorProvider;

  private Provider<Hal.Printer> getPrinterProvider;

  private Provider<PosWebBridge> getBrowserActionsProvider;

  private Provider<SurfaceRequester> getScreenConstructorProvider;

  private Provider<DisplayHost> getScreenRuntimeCoordinatorProvider;

  private Provider<CoordinatorContract.PinPadInterface> getPinPadProvider;

  private Provider<CoordinatorContract.SystemInfo> getSystemInfoProvider;

  private Provider<CoordinatorContract.Contactless> getContactlessProvider;

  private Provider<Hal.Event> getEventProvider;

  private Provider<CoordinatorContract.SystemFunctions> getSystemFunctionsProvider;

  private Provider<Hal.Smartcard> getSmartcardProvider;

  private Provider<Hal.Scanner> getScannerProvider;

  /**
   * After initialize this holds the DoubleCheck wrapper, not the raw factory; the presenter
   * factory reads it, so the coordinator set is built at most once per component.
   */
  private Provider<CoordinatorComponents> providesCoordinatorManagerProvider;

  /**
   * The only provider that inject reads directly; the rest of the graph is reached through it.
   */
  private Provider<Presenter> providesPresenterProvider;

  /**
   * Only Builder.build calls this, after it has checked that all three arguments are non-null.
   */
  private DaggerLibComponent(LibModule libModuleParam, AppComponent appComponentParam,
      HalComponent halComponentParam) {

    initialize(libModuleParam, appComponentParam, halComponentParam);
  }

  /**
   * Each call returns a new, empty Builder; all three setters must be called before build
   * succeeds.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Adapter fields must be assigned before the two create calls, because Java passes each field's
   * current value; moving a create call earlier would hand the factory a null provider.
   */
  private void initialize(final LibModule libModuleParam,
      final AppComponent appComponentParam,
      final HalComponent halComponentParam) {
    // Each adapter constructor only stores the parent component; the parent is queried later, when
    // that adapter's get runs.
    this.getExecutorProvider = new GetExecutorProvider(appComponentParam);
    this.getAssetsManagerProvider = new GetAssetsManagerProvider(appComponentParam);
    this.infracoordinatorProvider = new InfracoordinatorProvider(appComponentParam);
    this.dfcCoordinatorProvider = new DfcCoordinatorProvider(appComponentParam);
    this.getPinpadCoordinatorProvider = new GetPinpadCoordinatorProvider(halComponentParam);
    this.getScreenInitializerProvider = new GetScreenInitializerProvider(appComponentParam);
    this.getTimerCoordinatorProvider = new GetTimerCoordinatorProvider(appComponentParam);
    this.getScreenRuntimeCoordinatorProvider =
        new GetScreenRuntimeCoordinatorProvider(halComponentParam);
    this.getScreenConstructorProvider = new GetScreenConstructorProvider(halComponentParam);
    this.getBrowserActionsProvider = new GetBrowserActionsProvider(halComponentParam);
    this.getJava2CUiEventsProvider = new GetJava2CUiEventsProvider(appComponentParam);
    this.getPrinterProvider = new GetPrinterProvider(halComponentParam);
    this.getPinPadProvider = new GetPinPadProvider(halComponentParam);
    this.getSystemInfoProvider = new GetSystemInfoProvider(halComponentParam);
    this.getContactlessProvider = new GetContactlessProvider(halComponentParam);
    this.getEventProvider = new GetEventProvider(halComponentParam);
    this.getSystemFunctionsProvider = new GetSystemFunctionsProvider(halComponentParam);
    this.getSmartcardProvider = new GetSmartcardProvider(halComponentParam);
    this.getScannerProvider = new GetScannerProvider(halComponentParam);
    // Scoped bindings: each instance is created once and cached.
    this.providesCoordinatorManagerProvider =
        DoubleCheck.provider(LibModule_ProvidesCoordinatorManagerFactory.create(libModuleParam,
            infracoordinatorProvider, dfcCoordinatorProvider, getPinpadCoordinatorProvider,
            getScreenInitializerProvider, getTimerCoordinatorProvider,
            getScreenRuntimeCoordinatorProvider, getScreenConstructorProvider,
            getBrowserActionsProvider, getJava2CUiEventsProvider, getPrinterProvider,
            getPinPadProvider, getSystemInfoProvider, getContactlessProvider, getEventProvider,
            getSystemFunctionsProvider, getSmartcardProvider, getScannerProvider));
    // The Presenter factory receives the cached CoordinatorComponents provider, not a fresh factory.
    // Every Presenter built here therefore shares the single CoordinatorComponents held by this
    // component. The Presenter itself is also cached, so repeated inject calls hand out the same
    // instance.
    this.providesPresenterProvider =
        DoubleCheck.provider(LibModule_ProvidesPresenterFactory.create(libModuleParam,
            getExecutorProvider, getAssetsManagerProvider,
            providesCoordinatorManagerProvider));
  }

  /**
   * Calling get() here can trigger the whole chain on first use. That chain builds the
   * CoordinatorComponents, which pulls about seventeen collaborators from both parent components. If
   * any of them returns null, the injection throws before the Presenter is set.
   */
  private RenmeVik injectRenmeVik(RenmeVik instance) {
    // The first get runs the presenter factory, which can reach the coordinator factory and every
    // adapter; later calls return the instance cached by DoubleCheck.
    RenmeVik_MembersInjector.injectPresenter(instance, providesPresenterProvider.get());
    return instance;
  }

  /**
   * Can be called more than once; each call assigns the same cached Presenter to the given
   * RenmeVik.
   */
  @Override
  public void inject(RenmeVik renmeVik) {
    // The return value of injectRenmeVik is discarded; the caller's object is changed in place.
    injectRenmeVik(renmeVik);
  }

  /**
   * A null argument fails at once in the setter, while a setter never called fails only in build,
   * so the two mistakes surface at different points.
   */
  public static final class Builder {
    private LibModule libModule;

    private AppComponent appComponent;

    /**
     * Holds the HalComponent given to setDepsComponent; it becomes the halComponentParam of
     * initialize.
     */
    private HalComponent depsComponent;

    private Builder() {
    }

    /**
     * Returns this for chaining; calling a setter again replaces the earlier value.
     */
    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setDepsComponent(HalComponent depsComponent) {
      this.depsComponent = Preconditions.checkNotNull(depsComponent);
      return this;
    }

    public Builder setLibModule(LibModule libModule) {
      this.libModule = Preconditions.checkNotNull(libModule);
      return this;
    }

    /**
     * Each call creates a separate component with its own DoubleCheck caches, so two built
     * components yield two Presenters, though both draw on the same parent components.
     */
    public LibComponent build() {
      // Checks run in this order, so a builder missing several inputs reports LibModule first,
      // then AppComponent, then HalComponent.
      Preconditions.checkBuilderRequirement(libModule, LibModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      Preconditions.checkBuilderRequirement(depsComponent, HalComponent.class);
      // The third constructor argument is the HAL component stored under the depsComponent field.
      return new DaggerLibComponent(libModule, appComponent, depsComponent);
    }
  }

  /**
   * Keeps no copy of the TransactionStore; every get asks the application component again, and any
   * sharing depends on what that component returns.
   */
  private static class GetExecutorProvider implements Provider<TransactionStore> {
    private final AppComponent appComponent;

    GetExecutorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TransactionStore get() {
      // Throws NullPointerException with this message if the application component returns null,
      // so the failure points at the missing binding rather than at a later use.
      return Preconditions.checkNotNull(appComponent.getTransactionStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getAssetsManager as the ApplicationController binding; like the other adapters it
   * rejects a null result.
   */
  private static class GetAssetsManagerProvider implements Provider<ApplicationController> {
    private final AppComponent appComponent;

    GetAssetsManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApplicationController get() {
      return Preconditions.checkNotNull(appComponent.getAssetsManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getInfrastructureCoordinator as the PermissionManager binding.
   */
  private static class InfracoordinatorProvider implements Provider<PermissionManager> {
    private final AppComponent appComponent;

    InfracoordinatorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PermissionManager get() {
      return Preconditions.checkNotNull(appComponent.getInfrastructureCoordinator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getDfcCoordinator as the PosWebMarker binding.
   */
  private static class DfcCoordinatorProvider implements Provider<PosWebMarker> {
    private final AppComponent appComponent;

    DfcCoordinatorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PosWebMarker get() {
      return Preconditions.checkNotNull(appComponent.getDfcCoordinator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads from the deps component, unlike the TransactionStore, assets, infra, DFC, screen-initializer,
   * timer and Java2C UI adapters, which read from the application component.
   */
  private static class GetPinpadCoordinatorProvider implements Provider<BluetoothHandler> {
    /**
     * The HAL component captured here is the same object given to every other HAL adapter in
     * initialize.
     */
    private final HalComponent halComponent;

    GetPinpadCoordinatorProvider(HalComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public BluetoothHandler get() {
      return Preconditions.checkNotNull(halComponent.getPinpadCoordinator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getScreenInitializer on the application component as the ProgressReporter binding.
   */
  private static class GetScreenInitializerProvider implements Provider<ProgressReporter> {
    private final AppComponent appComponent;

    GetScreenInitializerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ProgressReporter get() {
      return Preconditions.checkNotNull(appComponent.getScreenInitializer(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Application-component adapter; its value is the fifth collaborator given to the coordinator
   * factory.
   */
  private static class GetTimerCoordinatorProvider implements Provider<PWTimerEventsCoordinator> {
    private final AppComponent appComponent;

    GetTimerCoordinatorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PWTimerEventsCoordinator get() {
      // This binding is supplied by getTimerCoordinator on the application component.
      return Preconditions.checkNotNull(appComponent.getTimerCoordinator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getScreenRuntimeCoordinator from the HAL component as the DisplayHost binding.
   */
  private static class GetScreenRuntimeCoordinatorProvider
      implements Provider<DisplayHost> {
    private final HalComponent halComponent;

    GetScreenRuntimeCoordinatorProvider(HalComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public DisplayHost get() {
      return Preconditions.checkNotNull(halComponent.getScreenRuntimeCoordinator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getScreenConstructor from the HAL component as the SurfaceRequester binding.
   */
  private static class GetScreenConstructorProvider implements Provider<SurfaceRequester> {
    private final HalComponent halComponent;

    GetScreenConstructorProvider(HalComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public SurfaceRequester get() {
      return Preconditions.checkNotNull(halComponent.getScreenConstructor(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getBrowserActions from the HAL component as the PosWebBridge binding.
   */
  private static class GetBrowserActionsProvider implements Provider<PosWebBridge> {
    private final HalComponent halComponent;

    GetBrowserActionsProvider(HalComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public PosWebBridge get() {
      return Preconditions.checkNotNull(halComponent.getBrowserActions(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The one application-component adapter whose value is placed among the HAL values in the
   * coordinator factory's arguments, between browser actions and the printer.
   */
  private static class GetJava2CUiEventsProvider implements Provider<ScreenEventSink> {
    private final AppComponent appComponent;

    GetJava2CUiEventsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ScreenEventSink get() {
      return Preconditions.checkNotNull(appComponent.getJava2CUiEvents(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getPrinter from the HAL component; the printer is the first of the Hal and
   * CoordinatorContract device bindings in the coordinator factory's argument list.
   */
  private static class GetPrinterProvider implements Provider<Hal.Printer> {
    private final HalComponent halComponent;

    GetPrinterProvider(HalComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public Hal.Printer get() {
      return Preconditions.checkNotNull(halComponent.getPrinter(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getPinPad on the HAL component; this value and the BluetoothHandler from
   * GetPinpadCoordinatorProvider reach the coordinator factory as separate arguments.
   */
  private static class GetPinPadProvider implements Provider<CoordinatorContract.PinPadInterface> {
    private final HalComponent halComponent;

    GetPinPadProvider(HalComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public CoordinatorContract.PinPadInterface get() {
      // The PinPadInterface binding comes from getPinPad. The BluetoothHandler is a
      // separate binding obtained from getPosService.
      return Preconditions.checkNotNull(halComponent.getPinPad(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getSystemInfo from the HAL component.
   */
  private static class GetSystemInfoProvider implements Provider<CoordinatorContract.SystemInfo> {
    private final HalComponent halComponent;

    GetSystemInfoProvider(HalComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public CoordinatorContract.SystemInfo get() {
      return Preconditions.checkNotNull(halComponent.getSystemInfo(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getContactless from the HAL component as the contactless binding.
   */
  private static class GetContactlessProvider implements Provider<
      CoordinatorContract.Contactless> {
    private final HalComponent halComponent;

    GetContactlessProvider(HalComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public CoordinatorContract.Contactless get() {
      return Preconditions.checkNotNull(halComponent.getContactless(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getEvent from the HAL component as the Hal.Event binding.
   */
  private static class GetEventProvider implements Provider<Hal.Event> {
    private final HalComponent halComponent;

    GetEventProvider(HalComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public Hal.Event get() {
      return Preconditions.checkNotNull(halComponent.getEvent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getSystemFunctions from the HAL component.
   */
  private static class GetSystemFunctionsProvider implements Provider<
      CoordinatorContract.SystemFunctions> {
    private final HalComponent halComponent;

    GetSystemFunctionsProvider(HalComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public CoordinatorContract.SystemFunctions get() {
      return Preconditions.checkNotNull(halComponent.getSystemFunctions(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getSmartcard from the HAL component.
   */
  private static class GetSmartcardProvider implements Provider<Hal.Smartcard> {
    private final HalComponent halComponent;

    GetSmartcardProvider(HalComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public Hal.Smartcard get() {
      return Preconditions.checkNotNull(halComponent.getSmartcard(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the last argument to the coordinator factory, the scanner read from the HAL
   * component.
   */
  private static class GetScannerProvider implements Provider<Hal.Scanner> {
    private final HalComponent halComponent;

    GetScannerProvider(HalComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public Hal.Scanner get() {
      // A null scanner aborts building the CoordinatorComponents, so the Presenter and the inject
      // call that needed it fail as well.
      return Preconditions.checkNotNull(halComponent.getScanner(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
