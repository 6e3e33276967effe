/*
 * Holds the application and builds every dependency the component wires together: a Retrofit
 * AuthApi, the store, the context, the result messages, the notifier, the connection config and
 * the payment handler. providePaymentHandler joins a RenmeVik instance, a PwLibBridge and a
 * PaymentBridge into a callback loop and returns the PaymentBridge. Each method creates a new
 * object per call; the component's DoubleCheck providers are what make them single instances.
 */
package muxi.payservices.di.module;

import android.content.Context;

import com.renmevik.RenmeVik;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import converter.gson.GsonConverterFactory;

import muxi.payservices.PayServicesApp;
import muxi.payservices.PayServicesControl;
import muxi.payservices.PayServicesStore;
import muxi.payservices.PermissionNotifier;
import muxi.payservices.api.AuthApi;
import muxi.payservices.bridge.ConnectionConfig;
import muxi.payservices.bridge.PaymentBridge;
import muxi.payservices.bridge.PosWebBridge;
import muxi.payservices.bridge.PwLibBridge;
import muxi.payservices.bridge.ResultMessages;
import muxi.payservices.remote.RemoterService;

public class ServicesModule {

    private PayServicesApp application;

    public ServicesModule(PayServicesApp app){
        this.application = app;
    }

    /**
     * Builds a fresh OkHttp client on each call. BASIC logging records request and response lines,
     * and connect, read and write each fail after 60 seconds. Gson converts bodies in both
     * directions, and Retrofit requires baseUrl to end in "/" so that relative paths resolve
     * beneath it.
     */
    private AuthApi createAuthApi(String baseUrl){

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.addInterceptor(logging);
        okHttpClient.connectTimeout(60, TimeUnit.SECONDS);
        okHttpClient.readTimeout(60, TimeUnit.SECONDS);
        okHttpClient.writeTimeout(60, TimeUnit.SECONDS);

        OkHttpClient client = okHttpClient.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(client);
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = retrofitBuilder.build();

        return retrofit.create(AuthApi.class);
    }

    @Singleton
    AuthApi provideAuthApi() {
        // With this base, validateSecurity posts to security_validation under the authentication
        // path, and fetchObjects resolves its @Url argument against it.
        return createAuthApi("https://auth.service.example/v1/authentication/");
    }

    @Singleton
    public RemoterService providePaymentHandler(PermissionNotifier permissionNotifier,
                                                 ConnectionConfig connectionConfig,
                                                 ResultMessages resultMessages,
                                                 AuthApi authApi,
                                                 PayServicesControl controller,
                                                 Context c
                                                 ){

        // Built on the application rather than the c parameter, with a screen width of 420 and a
        // height of 320.
        RenmeVik renmeVik = new RenmeVik.Builder()
                .withContext(application)
                .withScreenHeight(320)
                .withScreenWidth(420)
                .build();

        new PosWebBridge(permissionNotifier,
                renmeVik,
                connectionConfig,
                resultMessages,
                authApi,
                controller);

        // PaymentBridge receives the notifier, config, messages, control and context, but not the
        // AuthApi.
        PaymentBridge paymentBridge
                = new PaymentBridge(permissionNotifier, connectionConfig, resultMessages, controller, c);
        PwLibBridge pwLibBridge = new PwLibBridge();

        // These three setters close the loop: RenmeVik reports to pwLibBridge, pwLibBridge
        // forwards to paymentBridge, and paymentBridge calls back through pwLibBridge. All links
        // are in place before the handler is returned.
        renmeVik.setPwLibCallBack(pwLibBridge);
        pwLibBridge.setCallback(paymentBridge);
        paymentBridge.setBridge(pwLibBridge);

        return paymentBridge;
    }

    @Singleton
    PayServicesControl provideSecureStorage(){
        // Each call creates a new store on the application context; the component keeps only the
        // first one.
        return new PayServicesStore(application.getApplicationContext());
    }

    @Singleton
    Context provideContext(){
        // Returns the application context, so the injected Context lives as long as the process.
        return application.getApplicationContext();
    }

    @Singleton
    ResultMessages provideSessionRepository(){
        return new ResultMessages(application);
    }

    @Singleton
    PermissionNotifier provideServicesHelper(){
        return new PermissionNotifier(application);
    }

    @Singleton
    ConnectionConfig provideSessionState(){
        // Takes no arguments; one instance is shared between the payment handler and the component
        // through the DoubleCheck cache.
        return new ConnectionConfig();
    }

}
