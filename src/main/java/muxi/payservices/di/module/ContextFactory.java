/*
 * Exposes ServicesModule.provideContext as a Factory<Context>. Every get() calls the module anew
 * and throws NullPointerException with a fixed message if it returns null. The component caches
 * the first context through DoubleCheck.
 */
package muxi.payservices.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context>{
    private final ServicesModule module;

    public ContextFactory(ServicesModule module) {
        this.module = module;
    }

    public static ContextFactory create(ServicesModule module) {
        return new ContextFactory(module);
    }

    public static Context provideContext(ServicesModule instance) {
        Context context = instance.provideContext();
        return Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Context get() {
        return provideContext(module);
    }
}
