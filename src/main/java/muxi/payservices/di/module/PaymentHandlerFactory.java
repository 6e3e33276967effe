/*
 * Produces the RemoterService payment handler. The factory stores the module and six providers.
 * get() resolves each provider in turn and passes the values to the static providePaymentHandler,
 * which delegates to ServicesModule.providePaymentHandler and rejects a null handler with
 * NullPointerException. Nothing is cached here; the single shared handler comes from the
 * DoubleCheck wrapper the component puts around this factory.
 */
package muxi.payservices.di.module;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import muxi.payservices.PayServicesControl;
import muxi.payservices.PermissionNotifier;
import muxi.payservices.api.AuthApi;
import muxi.payservices.bridge.ConnectionConfig;
import muxi.payservices.bridge.ResultMessages;
import muxi.payservices.remote.RemoterService;

public final class PaymentHandlerFactory implements Factory<RemoterService>{
    private final ServicesModule module;

    /**
     * Names follow the module methods, not the types: helperProvider supplies PermissionNotifier,
     * stateProvider ConnectionConfig, repositoryProvider ResultMessages and storageProvider
     * PayServicesControl.
     */
    private final Provider<PermissionNotifier> helperProvider;

    private final Provider<ConnectionConfig> stateProvider;

    private final Provider<ResultMessages> repositoryProvider;

    private final Provider<AuthApi> authApiProvider;

    private final Provider<PayServicesControl> storageProvider;

    private final Provider<Context> contextProvider;

    /**
     * Only stores the providers and resolves none of them, so building the factory triggers no
     * module calls; those happen in get().
     */
    public PaymentHandlerFactory(
            ServicesModule module,
            Provider<PermissionNotifier> helperProvider,
            Provider<ConnectionConfig> stateProvider,
            Provider<ResultMessages> repositoryProvider,
            Provider<AuthApi> authApiProvider,
            Provider<PayServicesControl> storageProvider,
            Provider<Context> contextProvider) {
        this.module = module;
        this.helperProvider = helperProvider;
        this.stateProvider = stateProvider;
        this.repositoryProvider = repositoryProvider;
        this.authApiProvider = authApiProvider;
        this.storageProvider = storageProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Each Provider parameter has a distinct type argument, so swapping two arguments here fails
     * to compile instead of wiring the wrong dependency.
     */
    public static PaymentHandlerFactory create(
            ServicesModule module,
            Provider<PermissionNotifier> helperProvider,
            Provider<ConnectionConfig> stateProvider,
            Provider<ResultMessages> repositoryProvider,
            Provider<AuthApi> authApiProvider,
            Provider<PayServicesControl> storageProvider,
            Provider<Context> contextProvider) {
        return new PaymentHandlerFactory(
                module,
                helperProvider,
                stateProvider,
                repositoryProvider,
                authApiProvider,
                storageProvider,
                contextProvider);
    }

    /**
     * The six values go to the module in this exact order; the Context is passed last as c.
     */
    public static RemoterService providePaymentHandler(
            ServicesModule instance,
            PermissionNotifier permissionNotifier,
            ConnectionConfig connectionConfig,
            ResultMessages resultMessages,
            AuthApi authApi,
            PayServicesControl controller,
            Context c) {
        RemoterService paymentHandler = instance.providePaymentHandler(
                permissionNotifier,
                connectionConfig,
                resultMessages,
                authApi,
                controller, c);
        return Preconditions.checkNotNull(paymentHandler, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RemoterService get() {
        // When the factory is created by ServicesComponentImpl, each get() here goes through a
        // DoubleCheck cache. The handler therefore receives the same notifier, config, messages,
        // API, control and context that the component hands out elsewhere.
        return providePaymentHandler(
                module,
                helperProvider.get(),
                stateProvider.get(),
                repositoryProvider.get(),
                authApiProvider.get(),
                storageProvider.get(),
                contextProvider.get()
        );
    }
}
