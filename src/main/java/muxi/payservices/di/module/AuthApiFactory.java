/*
 * Adapts ServicesModule.provideAuthApi to Dagger's Factory. Each get() asks the module again and
 * turns a null result into a NullPointerException. Caching is left to the component's DoubleCheck
 * wrapper.
 */
package muxi.payservices.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import muxi.payservices.api.AuthApi;

public final class AuthApiFactory implements Factory<AuthApi>{
    private final ServicesModule module;

    public AuthApiFactory(ServicesModule module) {
        this.module = module;
    }

    public static AuthApiFactory create(ServicesModule module) {
        return new AuthApiFactory(module);
    }

    public static AuthApi provideAuthApi(ServicesModule instance) {
        AuthApi authApi = instance.provideAuthApi();
        return Preconditions.checkNotNull(authApi, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AuthApi get() {
        return provideAuthApi(module);
    }
}
