package com.renmevik.di.component;

import br.com.sollavex.android.porting.posweb.AssetsManager;
import br.com.sollavex.android.porting.posweb.BrowserActions;
import br.com.sollavex.android.porting.posweb.CoordinatorManager;
import br.com.sollavex.android.porting.posweb.DFCCoordinator;
import br.com.sollavex.android.porting.posweb.InfraCoordinator;
import br.com.sollavex.android.porting.posweb.Java2CUiEvents;
import br.com.sollavex.android.porting.posweb.PinpadCoordinator;
import br.com.sollavex.android.porting.posweb.Presenter;
import br.com.sollavex.android.porting.posweb.ScreenConstructor;
import br.com.sollavex.android.porting.posweb.ScreenInitializer;
import br.com.sollavex.android.porting.posweb.ScreenRuntimeCoordinator;
import br.com.sollavex.android.porting.posweb.components.java2c.PWTimerEventsCoordinator;
import br.com.sollavex.android.porting.posweb.di.components.ApplicationComponent;
import br.com.sollavex.android.porting.posweb.di.components.ApplicationDepsComponent;
import br.com.sollavex.android.porting.posweb.executor.Executor;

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
 * ApplicationComponent and an ApplicationDepsComponent. Everything the Presenter needs beyond the
 * module comes from those two parent components through the small Get...Provider adapters below.
 */
public final class DaggerLibComponent implements LibComponent {
  private Provider<InfraCoordinator> infracoordinatorProvider;

  private Provider<DFCCoordinator> dfcCoordinatorProvider;

  private Provider<ScreenInitializer> getScreenInitializerProvider;

  private Provider<PWTimerEventsCoordinator> getTimerCoordinatorProvider;

  private Provider<Executor> getExecutorProvider;

  private Provider<AssetsManager> getAssetsManagerProvider;

  private Provider<Java2CUiEvents> getJava2CUiEventsProvider;

  private Provider<PinpadCoordinator> getPinpadCoordinatorProvider;

  private Provider<Hal.Printer> getPrinterProvider;

  private Provider<BrowserActions> getBrowserActionsProvider;

  private Provider<ScreenConstructor> getScreenConstructorProvider;

  private Provider<ScreenRuntimeCoordinator> getScreenRuntimeCoordinatorProvider;

  private Provider<CoordinatorContract.PinPadInterface> getPinPadProvider;

  private Provider<CoordinatorContract.SystemInfo> getSystemInfoProvider;

  private Provider<CoordinatorContract.Contactless> getContactlessProvider;

  private Provider<Hal.Event> getEventProvider;

  private Provider<CoordinatorContract.SystemFunctions> getSystemFunctionsProvider;

  private Provider<Hal.Smartcard> getSmartcardProvider;

  private Provider<Hal.Scanner> getScannerProvider;

  private Provider<CoordinatorManager> providesCoordinatorManagerProvider;

  private Provider<Presenter> providesPresenterProvider;

  /**
   * Construction only wires providers, so no dependency is requested from the parent components at
   * this point. The first real lookups happen when inject asks for the Presenter.
   */
  private DaggerLibComponent(LibModule libModuleParam, ApplicationComponent appComponentParam,
      ApplicationDepsComponent halComponentParam) {

    initialize(libModuleParam, appComponentParam, halComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final LibModule libModuleParam,
      final ApplicationComponent appComponentParam,
      final ApplicationDepsComponent halComponentParam) {
    // Order within this block does not matter, because each adapter only stores its component.
    // Nothing is fetched until get() is called. These providers must still be assigned before the
    // two factories below, which capture them by reference.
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
    // The Presenter factory receives the cached CoordinatorManager provider, not a fresh factory.
    // Every Presenter built here therefore shares the single CoordinatorManager held by this
    // component. The Presenter itself is also cached, so repeated inject calls hand out the same
    // instance.
    this.providesPresenterProvider =
        DoubleCheck.provider(LibModule_ProvidesPresenterFactory.create(libModuleParam,
            getExecutorProvider, getAssetsManagerProvider,
            providesCoordinatorManagerProvider));
  }

  /**
   * Calling get() here can trigger the whole chain on first use. That chain builds the
   * CoordinatorManager, which pulls about seventeen collaborators from both parent components. If
   * any of them returns null, the injection throws before the Presenter is set.
   */
  private RenmeVik injectRenmeVik(RenmeVik instance) {
    RenmeVik_MembersInjector.injectPresenter(instance, providesPresenterProvider.get());
    return instance;
  }

  /**
   * Can be called more than once; each call assigns the same cached Presenter to the given
   * RenmeVik.
   */
  @Override
  public void inject(RenmeVik renmeVik) {
    injectRenmeVik(renmeVik);
  }

  /**
   * All three inputs are required. Each setter rejects null immediately, and build() fails if any
   * setter was never called. The builder can only be obtained through
   * DaggerLibComponent.builder().
   */
  public static final class Builder {
    private LibModule libModule;

    private ApplicationComponent appComponent;

    private ApplicationDepsComponent depsComponent;

    private Builder() {
    }

    public Builder setAppComponent(ApplicationComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setDepsComponent(ApplicationDepsComponent depsComponent) {
      this.depsComponent = Preconditions.checkNotNull(depsComponent);
      return this;
    }

    public Builder setLibModule(LibModule libModule) {
      this.libModule = Preconditions.checkNotNull(libModule);
      return this;
    }

    public LibComponent build() {
      // Checks run in this order, so a builder missing several inputs reports LibModule first,
      // then ApplicationComponent, then ApplicationDepsComponent.
      Preconditions.checkBuilderRequirement(libModule, LibModule.class);
      Preconditions.checkBuilderRequirement(appComponent, ApplicationComponent.class);
      Preconditions.checkBuilderRequirement(depsComponent, ApplicationDepsComponent.class);
      return new DaggerLibComponent(libModule, appComponent, depsComponent);
    }
  }

  /**
   * Each adapter forwards to one parent-component method and turns a null result into a
   * NullPointerException on get(). They are not cached, so each get() call asks the parent again.
   */
  private static class GetExecutorProvider implements Provider<Executor> {
    private final ApplicationComponent appComponent;

    GetExecutorProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Executor get() {
      return Preconditions.checkNotNull(appComponent.getExecutor(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GetAssetsManagerProvider implements Provider<AssetsManager> {
    private final ApplicationComponent appComponent;

    GetAssetsManagerProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AssetsManager get() {
      return Preconditions.checkNotNull(appComponent.getAssetsManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class InfracoordinatorProvider implements Provider<InfraCoordinator> {
    private final ApplicationComponent appComponent;

    InfracoordinatorProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public InfraCoordinator get() {
      return Preconditions.checkNotNull(appComponent.getInfracoordinator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DfcCoordinatorProvider implements Provider<DFCCoordinator> {
    private final ApplicationComponent appComponent;

    DfcCoordinatorProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DFCCoordinator get() {
      return Preconditions.checkNotNull(appComponent.getDFCCoordinator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads from the deps component, unlike the Executor, assets, infra, DFC, screen-initializer,
   * timer and Java2C UI adapters, which read from the application component.
   */
  private static class GetPinpadCoordinatorProvider implements Provider<PinpadCoordinator> {
    private final ApplicationDepsComponent halComponent;

    GetPinpadCoordinatorProvider(ApplicationDepsComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public PinpadCoordinator get() {
      return Preconditions.checkNotNull(halComponent.getPinpadCoordinator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GetScreenInitializerProvider implements Provider<ScreenInitializer> {
    private final ApplicationComponent appComponent;

    GetScreenInitializerProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ScreenInitializer get() {
      return Preconditions.checkNotNull(appComponent.getScreenInitializer(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GetTimerCoordinatorProvider implements Provider<PWTimerEventsCoordinator> {
    private final ApplicationComponent appComponent;

    GetTimerCoordinatorProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PWTimerEventsCoordinator get() {
      // This binding is supplied by getTimerEventsModule on the application component.
      return Preconditions.checkNotNull(appComponent.getTimerEventsModule(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GetScreenRuntimeCoordinatorProvider
      implements Provider<ScreenRuntimeCoordinator> {
    private final ApplicationDepsComponent halComponent;

    GetScreenRuntimeCoordinatorProvider(ApplicationDepsComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public ScreenRuntimeCoordinator get() {
      return Preconditions.checkNotNull(halComponent.getScreenRuntimeCoordinator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GetScreenConstructorProvider implements Provider<ScreenConstructor> {
    private final ApplicationDepsComponent halComponent;

    GetScreenConstructorProvider(ApplicationDepsComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public ScreenConstructor get() {
      return Preconditions.checkNotNull(halComponent.getScreenConstructor(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GetBrowserActionsProvider implements Provider<BrowserActions> {
    private final ApplicationDepsComponent halComponent;

    GetBrowserActionsProvider(ApplicationDepsComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public BrowserActions get() {
      return Preconditions.checkNotNull(halComponent.getBrowserActions(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GetJava2CUiEventsProvider implements Provider<Java2CUiEvents> {
    private final ApplicationComponent appComponent;

    GetJava2CUiEventsProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Java2CUiEvents get() {
      return Preconditions.checkNotNull(appComponent.getJava2CUiEvents(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GetPrinterProvider implements Provider<Hal.Printer> {
    private final ApplicationDepsComponent halComponent;

    GetPrinterProvider(ApplicationDepsComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public Hal.Printer get() {
      return Preconditions.checkNotNull(halComponent.getPrinter(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GetPinPadProvider implements Provider<CoordinatorContract.PinPadInterface> {
    private final ApplicationDepsComponent halComponent;

    GetPinPadProvider(ApplicationDepsComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public CoordinatorContract.PinPadInterface get() {
      // The PinPadInterface binding comes from getCoordinatorPinPadPW_HAL. PinpadCoordinator is a
      // separate binding obtained from getPinpadCoordinator.
      return Preconditions.checkNotNull(halComponent.getCoordinatorPinPadPW_HAL(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GetSystemInfoProvider implements Provider<CoordinatorContract.SystemInfo> {
    private final ApplicationDepsComponent halComponent;

    GetSystemInfoProvider(ApplicationDepsComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public CoordinatorContract.SystemInfo get() {
      return Preconditions.checkNotNull(halComponent.getCoordinatorSystemInfo(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GetContactlessProvider implements Provider<
      CoordinatorContract.Contactless> {
    private final ApplicationDepsComponent halComponent;

    GetContactlessProvider(ApplicationDepsComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public CoordinatorContract.Contactless get() {
      return Preconditions.checkNotNull(halComponent.getContactlessCoordinator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GetEventProvider implements Provider<Hal.Event> {
    private final ApplicationDepsComponent halComponent;

    GetEventProvider(ApplicationDepsComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public Hal.Event get() {
      return Preconditions.checkNotNull(halComponent.getEvent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GetSystemFunctionsProvider implements Provider<
      CoordinatorContract.SystemFunctions> {
    private final ApplicationDepsComponent halComponent;

    GetSystemFunctionsProvider(ApplicationDepsComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public CoordinatorContract.SystemFunctions get() {
      return Preconditions.checkNotNull(halComponent.getCoordinatorContractSystemFunctions(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GetSmartcardProvider implements Provider<Hal.Smartcard> {
    private final ApplicationDepsComponent halComponent;

    GetSmartcardProvider(ApplicationDepsComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public Hal.Smartcard get() {
      return Preconditions.checkNotNull(halComponent.getSmartCardCoordinator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GetScannerProvider implements Provider<Hal.Scanner> {
    private final ApplicationDepsComponent halComponent;

    GetScannerProvider(ApplicationDepsComponent halComponent) {
      this.halComponent = halComponent;
    }

    @Override
    public Hal.Scanner get() {
      return Preconditions.checkNotNull(halComponent.getScannerCoordinator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
