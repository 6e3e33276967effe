/*
 * Application that builds the dependency component once at startup and hands it to services such
 * as MuxiPayServices, which fetch it in their own onCreate.
 */
package muxi.payservices;

import android.app.Application;

import muxi.payservices.di.component.ServicesComponent;
import muxi.payservices.di.component.ServicesComponentImpl;
import muxi.payservices.di.module.ServicesModule;

public class PayServicesApp extends Application {

    /**
     * Null until onCreate runs initComponent; getComponent returns whatever is stored here.
     */
    ServicesComponent component;

    public ServicesModule createAppModule() {
        return new ServicesModule(this);
    }

    public ServicesComponent getComponent() {
        return component;
    }

    public void initComponent(){
        // Para utilizar injecao de dependencia com o Dagger
        component = ServicesComponentImpl.builder()
                .module(createAppModule())
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initComponent();
    }
}
