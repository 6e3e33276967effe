/*
 * Factory for PayServicesControl: get() calls ServicesModule.provideSecureStorage, which builds a
 * new PayServicesStore on the application context on every call. A null result is rejected with
 * NullPointerException, and the component's DoubleCheck keeps the first store.
 */
package muxi.payservices.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import muxi.payservices.PayServicesControl;

public final class SecureStorageFactory implements Factory<PayServicesControl>{
    private final ServicesModule module;

    public SecureStorageFactory(ServicesModule module) {
        this.module = module;
    }

    public static SecureStorageFactory create(ServicesModule module) {
        return new SecureStorageFactory(module);
    }

    public static PayServicesControl provideSecureStorage(ServicesModule instance) {
        PayServicesControl control = instance.provideSecureStorage();
        return Preconditions.checkNotNull(control, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PayServicesControl get() {
        return provideSecureStorage(module);
    }
}
