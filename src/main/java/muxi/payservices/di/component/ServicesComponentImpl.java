/*
 * Implements ServicesComponent from a ServicesModule passed in through the Builder. initialize
 * wraps each module factory in a DoubleCheck provider, so each dependency is created at most once
 * per component. The payment handler's provider is built from the six other providers. inject then
 * hands MuxiPayServices the handler, the notifier and the control object from those same caches.
 */
package muxi.payservices.di.component;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import muxi.payservices.MuxiPayServices;
import muxi.payservices.MuxiPayServices_MembersInjector;
import muxi.payservices.PayServicesControl;
import muxi.payservices.PermissionNotifier;
import muxi.payservices.api.AuthApi;
import muxi.payservices.bridge.ConnectionConfig;
import muxi.payservices.bridge.ResultMessages;
import muxi.payservices.di.module.AuthApiFactory;
import muxi.payservices.di.module.ContextFactory;
import muxi.payservices.di.module.PaymentHandlerFactory;
import muxi.payservices.di.module.SecureStorageFactory;
import muxi.payservices.di.module.ServicesHelperFactory;
import muxi.payservices.di.module.ServicesModule;
import muxi.payservices.di.module.SessionRepositoryFactory;
import muxi.payservices.di.module.SessionStateFactory;
import muxi.payservices.remote.RemoterService;

/**
 * Field names follow the module methods rather than the types: repositoryProvider yields
 * ResultMessages, storageProvider yields PayServicesControl, stateProvider yields
 * ConnectionConfig, and helperProvider yields PermissionNotifier.
 */
public final class ServicesComponentImpl implements ServicesComponent {
    private Provider<Context> contextProvider;

    private Provider<AuthApi> authApiProvider;

    private Provider<ResultMessages> repositoryProvider;

    private Provider<PayServicesControl> storageProvider;

    private Provider<ConnectionConfig> stateProvider;

    private Provider<PermissionNotifier> helperProvider;

    private Provider<RemoterService> paymentHandlerProvider;

    /**
     * Private, so instances come only from Builder.build, which has already checked that the
     * module is present.
     */
    private ServicesComponentImpl(ServicesModule module) {
        initialize(module);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The six leaf providers are assigned before paymentHandlerProvider because
     * PaymentHandlerFactory.create captures the current field values. A field still null at that
     * point would make the handler's get() throw NullPointerException.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ServicesModule module) {
        // DoubleCheck memoizes the result: the first get() calls the module and later calls return
        // that same object. For example, the PermissionNotifier handed to the payment handler is
        // the one injected into MuxiPayServices.
        this.helperProvider = DoubleCheck.provider(ServicesHelperFactory.create(module));

        this.stateProvider = DoubleCheck.provider(SessionStateFactory.create(module));

        this.repositoryProvider = DoubleCheck.provider(SessionRepositoryFactory.create(module));

        this.authApiProvider = DoubleCheck.provider(AuthApiFactory.create(module));

        this.storageProvider = DoubleCheck.provider(SecureStorageFactory.create(module));

        this.contextProvider = DoubleCheck.provider(ContextFactory.create(module));

        this.paymentHandlerProvider =
                DoubleCheck.provider(
                        PaymentHandlerFactory.create(
                                module,
                                helperProvider,
                                stateProvider,
                                repositoryProvider,
                                authApiProvider,
                                storageProvider,
                                contextProvider));
    }

    /**
     * The paymentHandlerProvider.get() call creates the handler and, through the cached providers,
     * its six dependencies. helperProvider and storageProvider then return those same instances,
     * and a second inject call reuses every cached object.
     */
    private MuxiPayServices injectServices(MuxiPayServices instance) {
        MuxiPayServices_MembersInjector.injectRemoterService(instance, paymentHandlerProvider.get());
        MuxiPayServices_MembersInjector.injectNotificationHelper(instance, helperProvider.get());
        MuxiPayServices_MembersInjector.injectControl(instance, storageProvider.get());
        return instance;
    }

    @Override
    public void inject(MuxiPayServices services) {
        injectServices(services);
    }

    /**
     * module(null) throws NullPointerException from checkNotNull, and build() without a module
     * throws IllegalStateException from checkBuilderRequirement.
     */
    public static final class Builder {
        private ServicesModule module;

        private Builder() {}

        public Builder module(ServicesModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public ServicesComponent build() {
            Preconditions.checkBuilderRequirement(module, ServicesModule.class);
            return new ServicesComponentImpl(module);
        }
    }
}
