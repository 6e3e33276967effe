/*
 * Dagger factory for the contactless reader: each get pulls a RemoteClient and hands it to
 * CoordinatorModule.getContactless, which builds the module's shared coordinator on first use.
 */
package br.com.sollavex.android.porting.posweb.injection;

import app.pos.lib.pinpad.connection.remote.RemoteClient;
import com.sylefen.pwhal.common.coordinator.CoordinatorContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContactlessFactory implements Factory<CoordinatorContract.Contactless> {
  @Override
  public CoordinatorContract.Contactless get() {
    // The RemoteClient matters only on the first CoordinatorModule getter of any kind; once the
    // coordinator exists, the module ignores it.
    return provideContactless(instance, arg0Provider.get());
  }

  public static CoordinatorContract.Contactless provideContactless(CoordinatorModule instance,
      RemoteClient arg0) {
    return Preconditions.checkNotNull(instance.getContactless(arg0), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final CoordinatorModule instance;

  public ContactlessFactory(CoordinatorModule instance, Provider<RemoteClient> arg0Provider) {
    this.instance = instance;
    this.arg0Provider = arg0Provider;
  }

  private final Provider<RemoteClient> arg0Provider;
}
