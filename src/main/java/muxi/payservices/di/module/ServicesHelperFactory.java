/*
 * Factory for PermissionNotifier: get() asks ServicesModule.provideServicesHelper for a notifier
 * built on the application and throws NullPointerException if null comes back. Without the
 * component's DoubleCheck wrapper, each call would produce a separate notifier.
 */
package muxi.payservices.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import muxi.payservices.PermissionNotifier;

public final class ServicesHelperFactory implements Factory<PermissionNotifier>{
    private final ServicesModule module;

    public ServicesHelperFactory(ServicesModule module) {
        this.module = module;
    }

    public static ServicesHelperFactory create(ServicesModule module) {
        return new ServicesHelperFactory(module);
    }

    public static PermissionNotifier provideServicesHelper(ServicesModule instance) {
        PermissionNotifier permissionNotifier = instance.provideServicesHelper();
        return Preconditions.checkNotNull(permissionNotifier, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PermissionNotifier get() {
        return provideServicesHelper(module);
    }
}
