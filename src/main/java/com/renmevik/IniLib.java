/*
 * Builds the dependency graphs that give a RenmeVik instance its collaborators, and loads the
 * native library they use. initDI loads the native code, then creates the application component
 * from the Android, storage, DFC, infrastructure, screen, UI event, browser-thread and timer
 * modules. buildApplicationDepsComponent then builds the HAL component on top of it and injects
 * the library. The order matters: applicationComponent stays null until initDI runs, so calling
 * buildApplicationDepsComponent first would pass null as the parent to both builders. The HAL
 * component and its five modules are cached in fields, so each IniLib instance builds them once.
 */
package com.renmevik;

import android.content.Context;

import br.com.sollavex.android.porting.posweb.PosWebController;
import br.com.sollavex.android.porting.posweb.di.component.AppComponent;
import br.com.sollavex.android.porting.posweb.di.component.AppComponentImpl;
import br.com.sollavex.android.porting.posweb.di.component.HalComponent;
import br.com.sollavex.android.porting.posweb.di.component.HalComponentImpl;
import br.com.sollavex.android.porting.posweb.injection.AndroidModule;
import br.com.sollavex.android.porting.posweb.injection.BrowserActionsModule;
import br.com.sollavex.android.porting.posweb.injection.BrowserThreadModule;
import br.com.sollavex.android.porting.posweb.injection.CoordinatorModule;
import br.com.sollavex.android.porting.posweb.injection.DfcModule;
import br.com.sollavex.android.porting.posweb.injection.InfrastructureModule;
import br.com.sollavex.android.porting.posweb.injection.PinPadModule;
import br.com.sollavex.android.porting.posweb.injection.RuntimeModule;
import br.com.sollavex.android.porting.posweb.injection.ScreenModule;
import br.com.sollavex.android.porting.posweb.injection.ScreenConstructorModule;
import br.com.sollavex.android.porting.posweb.injection.StorageModule;
import br.com.sollavex.android.porting.posweb.injection.TimerEventsModule;
import br.com.sollavex.android.porting.posweb.injection.UiEventsModule;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;
import com.renmevik.di.component.DaggerLibComponent;
import com.renmevik.di.modules.LibModule;

/**
 * Assembles the two dependency graphs for RenmeVik: an application-level component built by
 * initDI, and a HAL-level component that depends on it and then injects into the library instance.
 */
public class IniLib {

    private String TAG = IniLib.class.getSimpleName();

    /**
     * Parent graph set by initDI. Both getApplicationComponent and the HAL builder read it, and it
     * is null until initDI has run.
     */
    protected AppComponent applicationComponent;
    /**
     * Cached HAL graph. Once it is non-null, getApplicationDepsComponent returns it and never
     * rebuilds.
     */
    private HalComponent applicationDepsComponent;

    /**
     * These modules are created lazily in getApplicationDepsComponent and are never reset, so the
     * single HAL graph is built from one fixed set of instances.
     */
    private BrowserActionsModule browserActionsModule;
    private ScreenConstructorModule screenConstructorModule;
    private RuntimeModule screenRuntimeModule;
    private PinPadModule pinpadModule;
    private CoordinatorModule platModule;

    private StorageModule getAssetsModule() {
        return new StorageModule();
    }

    public void buildApplicationDepsComponent(int screenWidth,
                                              RenmeVik lib,
                                              Context context,
                                              PosWebController posWebVirtualView,
                                              CoordinatorContract.PinPadInterface pinPadInterface) {
        // inject(lib) fills the @Inject fields of the RenmeVik, which is how its presenter gets
        // set. This call asks for isEmv false, but that only takes effect if no HAL component is
        // cached yet.
        DaggerLibComponent.builder().setAppComponent(getApplicationComponent())
                .setLibModule(new LibModule(posWebVirtualView))
                .setDepsComponent(getApplicationDepsComponent(screenWidth, false, context, pinPadInterface))
                .build()
                .inject(lib);
    }

    public AppComponent getApplicationComponent() {
        return applicationComponent;
    }
    public HalComponent getApplicationDepsComponent(int screenWidth, boolean isEmv, Context context, CoordinatorContract.PinPadInterface pinPadInterface) {

        // Only the first call uses its arguments. Later calls return the cached component even if
        // screenWidth, isEmv, context or pinPadInterface differ. For example, a first call with
        // width 320 and a second with 480 both yield the graph built for 320.
        if (applicationDepsComponent == null) {
            // Each null check reuses a module already held in its field instead of creating a new
            // one.
            if (pinpadModule == null) {
                pinpadModule = getPINPadModule();
            }
            if (browserActionsModule == null) {
                browserActionsModule = getBrowserActionsModule(isEmv);
            }
            if (screenConstructorModule == null) {
                screenConstructorModule = getScreenConstructorModule(screenWidth);
            }
            if (screenRuntimeModule == null) {
                screenRuntimeModule = getScreenRuntimeModule(screenWidth);
            }
            if(platModule == null) {
                platModule = getPlatModule(context,pinPadInterface);
            }
            // Every module that was still null has been created by the checks above, so all five
            // passed here are non-null.
            applicationDepsComponent = HalComponentImpl.builder()
                    .setAppComponent(applicationComponent)
                    .setBrowserActionsModule(browserActionsModule)
                    .setScreenConstructorModule(screenConstructorModule)
                    .setRuntimeModule(screenRuntimeModule)
                    .setPinPadModule(pinpadModule)
                    .setCoordinatorModule(platModule)
                    .build();
        }
        return applicationDepsComponent;
    }

    public BrowserActionsModule getBrowserActionsModule(boolean isEmv) {
        return new BrowserActionsModule(isEmv);
    }

    public DfcModule getDfcModule() {
        return new DfcModule();
    }

    public InfrastructureModule getInfrastructureModule() {
        return new InfrastructureModule();
    }

    public PinPadModule getPINPadModule() {
        return new PinPadModule();
    }

    public CoordinatorModule getPlatModule(Context context, CoordinatorContract.PinPadInterface pinPadInterface) {
        return new CoordinatorModule(context,pinPadInterface);
    }

    public ScreenConstructorModule getScreenConstructorModule(int screenWidth) {
        return new ScreenConstructorModule(screenWidth);
    }

    public ScreenModule getScreenInitializerModule() {
        return new ScreenModule();
    }

    public RuntimeModule getScreenRuntimeModule(int screenWidth) {
        return new RuntimeModule(screenWidth);
    }

    public TimerEventsModule getTimerEventsModule() {
        return new TimerEventsModule();
    }

    public UiEventsModule getUIEventsModule() {
        return new UiEventsModule();
    }

    /**
     * Must run before buildApplicationDepsComponent, because it is what sets applicationComponent.
     * The native library is loaded before any module is created.
     */
    public void initDI(Context appContext) {
        loadPWLibrary();
        this.applicationComponent = AppComponentImpl.builder()
                .setAndroidModule(new AndroidModule(appContext))
                .setStorageModule(getAssetsModule())
                .setDfcModule(getDfcModule())
                .setInfrastructureModule(getInfrastructureModule())
                .setScreenModule(getScreenInitializerModule())
                .setUiEventsModule(getUIEventsModule())
                .setBrowserThreadModule(new BrowserThreadModule())
                .setTimerEventsModule(getTimerEventsModule())
                .build();
    }

    public void loadPWLibrary() {
        // Loads the library by its short name. On Android this resolves to libprdposwebandroid.so.
        // System.loadLibrary throws UnsatisfiedLinkError if the library is not found, and that
        // error propagates out of initDI.
        System.loadLibrary("prdposwebandroid");
    }
}
