/*
 * Factory for ResultMessages: get() delegates to ServicesModule.provideSessionRepository, which
 * builds a new ResultMessages on the application, and throws NullPointerException if null comes
 * back. The component wraps this factory in DoubleCheck so one instance is shared.
 */
package muxi.payservices.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import muxi.payservices.bridge.ResultMessages;

public final class SessionRepositoryFactory implements Factory<ResultMessages>{
    private final ServicesModule module;

    public SessionRepositoryFactory(ServicesModule module) {
        this.module = module;
    }

    public static SessionRepositoryFactory create(ServicesModule module) {
        return new SessionRepositoryFactory(module);
    }

    public static ResultMessages provideSessionRepository(ServicesModule instance) {
        ResultMessages resultMessages = instance.provideSessionRepository();
        return Preconditions.checkNotNull(resultMessages, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ResultMessages get() {
        return provideSessionRepository(module);
    }
}
