/*
 * Implements AppComponent by calling static provider factories with eight module objects held in
 * final fields. No getter keeps a result: each call runs its factory again, and nested inputs such
 * as the Context are requested from ContextFactory anew inside the same call. The only way to get
 * an instance is builder(), whose build() demands an AndroidModule and creates default instances
 * of the other seven modules when they were not set. The module references never change after
 * construction, so every getter of one instance reads the same modules.
 */
package br.com.sollavex.android.porting.posweb.di.component;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.sollavex.android.porting.posweb.ApplicationController;
import br.com.sollavex.android.porting.posweb.PermissionManager;
import br.com.sollavex.android.porting.posweb.PosWebMarker;
import br.com.sollavex.android.porting.posweb.ProgressReporter;
import br.com.sollavex.android.porting.posweb.ScreenEventSink;
import br.com.sollavex.android.porting.posweb.handler.TransactionStore;
import br.com.sollavex.android.porting.posweb.components.c2java.dfc.DfcResolver;
import br.com.sollavex.android.porting.posweb.components.java2c.PWTimerEventsCoordinator;
import br.com.sollavex.android.porting.posweb.injection.AndroidModule;
import br.com.sollavex.android.porting.posweb.injection.BrowserHandlerFactory;
import br.com.sollavex.android.porting.posweb.injection.BrowserThreadModule;
import br.com.sollavex.android.porting.posweb.injection.ContextFactory;
import br.com.sollavex.android.porting.posweb.injection.CoreProvidesFactory;
import br.com.sollavex.android.porting.posweb.injection.DfcContextProvider;
import br.com.sollavex.android.porting.posweb.injection.DfcCoordinatorProvider;
import br.com.sollavex.android.porting.posweb.injection.DfcModule;
import br.com.sollavex.android.porting.posweb.injection.HalConfigFactory;
import br.com.sollavex.android.porting.posweb.injection.InfrastructureAdapterFactory;
import br.com.sollavex.android.porting.posweb.injection.InfrastructureCoordinatorFactory;
import br.com.sollavex.android.porting.posweb.injection.InfrastructureModule;
import br.com.sollavex.android.porting.posweb.injection.InfrastructureNativeFactory;
import br.com.sollavex.android.porting.posweb.injection.InitializerFactory;
import br.com.sollavex.android.porting.posweb.injection.LooperFactory;
import br.com.sollavex.android.porting.posweb.injection.NativeInitializerFactory;
import br.com.sollavex.android.porting.posweb.injection.PosWebProvidesFactory;
import br.com.sollavex.android.porting.posweb.injection.ScreenModule;
import br.com.sollavex.android.porting.posweb.injection.SharedPreferencesFactory;
import br.com.sollavex.android.porting.posweb.injection.StorageFactory;
import br.com.sollavex.android.porting.posweb.injection.StorageModule;
import br.com.sollavex.android.porting.posweb.injection.TimerEventsCoordinatorProvider;
import br.com.sollavex.android.porting.posweb.injection.TimerEventsModule;
import br.com.sollavex.android.porting.posweb.injection.TimerEventsProvider;
import br.com.sollavex.android.porting.posweb.injection.UiEventsHandlerProvider;
import br.com.sollavex.android.porting.posweb.injection.UiEventsModule;

import dagger.internal.Preconditions;

import app.pos.lib.pinpad.connection.remote.RemoteClient;

/**
 * Final, with a private constructor, so instances come only from Builder.build().
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * The one required module; six of the ten getters draw on it, directly or through
   * getRemoteClient and getDfcResolver.
   */
  private final AndroidModule androidModule;

  private final InfrastructureModule infrastructureModule;

  private final DfcModule dfcModule;

  private final ScreenModule screenModule;

  private final UiEventsModule uiEventsModule;

  private final StorageModule storageModule;

  /**
   * Supplies, through LooperFactory, the Looper passed to both getTimerCoordinator and
   * getTransactionStore. Replacing this module in the builder therefore affects both getters.
   */
  private final BrowserThreadModule browserThreadModule;

  private final TimerEventsModule timerEventsModule;

  /**
   * Only Builder.build() calls this, after every module has been set or defaulted, so none of
   * these fields is null.
   */
  private AppComponentImpl(AndroidModule androidModuleParam,
      InfrastructureModule infrastructureModuleParam, DfcModule dfcModuleParam,
      ScreenModule screenModuleParam, UiEventsModule uiEventsModuleParam,
      StorageModule storageModuleParam, BrowserThreadModule browserThreadModuleParam,
      TimerEventsModule timerEventsModuleParam) {
    this.androidModule = androidModuleParam;
    this.infrastructureModule = infrastructureModuleParam;
    this.dfcModule = dfcModuleParam;
    this.screenModule = screenModuleParam;
    this.uiEventsModule = uiEventsModuleParam;
    this.storageModule = storageModuleParam;
    this.browserThreadModule = browserThreadModuleParam;
    this.timerEventsModule = timerEventsModuleParam;

  }

  /**
   * Returns a new Builder on each call; builders are not shared.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Pairs the DFC module with a Context from the Android module. Only getDfcCoordinator uses it,
   * so a new resolver is requested for each coordinator.
   */
  private DfcResolver getDfcResolver() {
    return DfcContextProvider.provideDfcContext(dfcModule, ContextFactory.provideContext(androidModule));
  }

  @Override
  public Context getContext() {
    return ContextFactory.provideContext(androidModule);
  }

  @Override
  public SharedPreferences getPreferences() {
    return SharedPreferencesFactory.provideSharedPreferences(androidModule);
  }

  @Override
  public PermissionManager getInfrastructureCoordinator() {
    // Obtains its RemoteClient by calling getRemoteClient(), so every call here also runs
    // HalConfigFactory again. The Context and SharedPreferences are each requested separately from
    // their own factories.
    return InfrastructureCoordinatorFactory.provideInfrastructureCoordinator(infrastructureModule, InfrastructureAdapterFactory.provideSecurityResolver(infrastructureModule), InfrastructureNativeFactory.provideInfrastructureNative(infrastructureModule), ContextFactory.provideContext(androidModule), SharedPreferencesFactory.provideSharedPreferences(androidModule), getRemoteClient());
  }

  @Override
  public RemoteClient getRemoteClient() {
    // Built by HalConfigFactory from the Android module and its Context. HalComponentImpl's
    // hardware getters each call this method when backed by this class, so each one triggers a new
    // factory call.
    return HalConfigFactory.provideHalConfig(androidModule, ContextFactory.provideContext(androidModule));
  }

  @Override
  public PWTimerEventsCoordinator getTimerCoordinator() {
    // The Looper comes from the browser-thread module and the timer events from the timer module,
    // so this coordinator depends on two modules at once.
    return TimerEventsCoordinatorProvider.provideTimerEventsCoordinator(timerEventsModule, LooperFactory.provideLooper(browserThreadModule), TimerEventsProvider.provideTimerEvents(timerEventsModule));
  }

  @Override
  public ProgressReporter getScreenInitializer() {
    // The native initializer is built from the same ScreenModule that then wraps it, so swapping
    // ScreenModule changes both parts together.
    return InitializerFactory.provideInitializer(screenModule, NativeInitializerFactory.provideNativeInitializer(screenModule));
  }

  @Override
  public ApplicationController getAssetsManager() {
    // Both extra arguments come from the Android module. A custom StorageModule therefore does not
    // change where the preferences and Context come from.
    return StorageFactory.provideStorage(storageModule, SharedPreferencesFactory.provideSharedPreferences(androidModule), ContextFactory.provideContext(androidModule));
  }

  @Override
  public PosWebMarker getDfcCoordinator() {
    // The resolver and the core are both built on every call, before the coordinator that receives
    // them, and each is built from the DFC module.
    return DfcCoordinatorProvider.provideDfcCoordinator(dfcModule, getDfcResolver(), CoreProvidesFactory.provideCore(dfcModule));
  }

  @Override
  public TransactionStore getTransactionStore() {
    return BrowserHandlerFactory.provideBrowserHandler(browserThreadModule, LooperFactory.provideLooper(browserThreadModule));
  }

  @Override
  public ScreenEventSink getJava2CUiEvents() {
    // The input event handler and the handler that wraps it both come from UiEventsModule.
    return UiEventsHandlerProvider.provideUiEventsHandler(uiEventsModule, PosWebProvidesFactory.provideInputEventHandler(uiEventsModule));
  }

  /**
   * Collects modules through chained setters. Each setter rejects null with
   * Preconditions.checkNotNull, so a field is null only when its setter was never called, and
   * build() resolves that case.
   */
  public static final class Builder {
    private AndroidModule androidModule;

    private InfrastructureModule infrastructureModule;

    private DfcModule dfcModule;

    private ScreenModule screenModule;

    private UiEventsModule uiEventsModule;

    private StorageModule storageModule;

    private BrowserThreadModule browserThreadModule;

    private TimerEventsModule timerEventsModule;

    private Builder() {
    }

    /**
     * If setAndroidModule was never called, Preconditions.checkBuilderRequirement throws
     * IllegalStateException before any default is created. Defaults are written back into the
     * builder fields, so a second build() reuses those same module objects but returns a new
     * component.
     */
    public AppComponent build() {
      // Only the Android module is required; the others fall back to defaults
      Preconditions.checkBuilderRequirement(androidModule, AndroidModule.class);
      if (infrastructureModule == null) {
        this.infrastructureModule = new InfrastructureModule();
      }
      if (dfcModule == null) {
        this.dfcModule = new DfcModule();
      }
      if (screenModule == null) {
        this.screenModule = new ScreenModule();
      }
      if (uiEventsModule == null) {
        this.uiEventsModule = new UiEventsModule();
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (browserThreadModule == null) {
        this.browserThreadModule = new BrowserThreadModule();
      }
      if (timerEventsModule == null) {
        this.timerEventsModule = new TimerEventsModule();
      }
      // Arguments follow the constructor's parameter order. Every type differs, so a swapped
      // argument would not compile.
      return new AppComponentImpl(androidModule, infrastructureModule, dfcModule, screenModule, uiEventsModule, storageModule, browserThreadModule, timerEventsModule);
    }

    /**
     * Passing null throws NullPointerException here rather than at build time.
     */
    public Builder setAndroidModule(AndroidModule androidModule) {
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    /**
     * When this is never called, build() supplies a new InfrastructureModule; the other optional
     * setters behave the same way.
     */
    public Builder setInfrastructureModule(InfrastructureModule infrastructureModule) {
      this.infrastructureModule = Preconditions.checkNotNull(infrastructureModule);
      return this;
    }

    public Builder setDfcModule(DfcModule dfcModule) {
      this.dfcModule = Preconditions.checkNotNull(dfcModule);
      return this;
    }

    public Builder setScreenModule(ScreenModule screenModule) {
      this.screenModule = Preconditions.checkNotNull(screenModule);
      return this;
    }

    public Builder setUiEventsModule(UiEventsModule uiEventsModule) {
      this.uiEventsModule = Preconditions.checkNotNull(uiEventsModule);
      return this;
    }

    public Builder setStorageModule(StorageModule storageModule) {
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    public Builder setBrowserThreadModule(BrowserThreadModule browserThreadModule) {
      this.browserThreadModule = Preconditions.checkNotNull(browserThreadModule);
      return this;
    }

    public Builder setTimerEventsModule(TimerEventsModule timerEventsModule) {
      this.timerEventsModule = Preconditions.checkNotNull(timerEventsModule);
      return this;
    }
  }
}
