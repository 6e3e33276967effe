/*
 * Factory for ConnectionConfig: each get() calls ServicesModule.provideSessionState, which
 * constructs a new ConnectionConfig, and fails with NullPointerException on a null result. The
 * component's DoubleCheck wrapper keeps the first instance for all later requests.
 */
package muxi.payservices.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import muxi.payservices.bridge.ConnectionConfig;

public final class SessionStateFactory implements Factory<ConnectionConfig>{
    private final ServicesModule module;

    public SessionStateFactory(ServicesModule module) {
        this.module = module;
    }

    public static SessionStateFactory create(ServicesModule module) {
        return new SessionStateFactory(module);
    }

    public static ConnectionConfig provideSessionState(ServicesModule instance) {
        ConnectionConfig connectionConfig = instance.provideSessionState();
        return Preconditions.checkNotNull(connectionConfig, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ConnectionConfig get() {
        return provideSessionState(module);
    }
}
