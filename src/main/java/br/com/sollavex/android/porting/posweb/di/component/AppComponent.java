/*
 * Declares the application-level objects a component hands out. These are the Android Context and
 * SharedPreferences, a RemoteClient, and the timer, screen, storage, DFC, transaction and UI-event
 * collaborators. HalComponentImpl reads its Context, SharedPreferences and RemoteClient through
 * this interface, so implementations must not return null from those three.
 */
package br.com.sollavex.android.porting.posweb.di.component;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.sollavex.android.porting.posweb.ApplicationController;
import br.com.sollavex.android.porting.posweb.PermissionManager;
import br.com.sollavex.android.porting.posweb.PosWebMarker;
import br.com.sollavex.android.porting.posweb.ProgressReporter;
import br.com.sollavex.android.porting.posweb.ScreenEventSink;
import br.com.sollavex.android.porting.posweb.handler.TransactionStore;
import br.com.sollavex.android.porting.posweb.components.java2c.PWTimerEventsCoordinator;
import app.pos.lib.pinpad.connection.remote.RemoteClient;

public interface AppComponent {
  Context getContext();

  SharedPreferences getPreferences();

  PermissionManager getInfrastructureCoordinator();

  /**
   * HalComponentImpl passes this client into every HAL coordinator it builds.
   */
  RemoteClient getRemoteClient();

  PWTimerEventsCoordinator getTimerCoordinator();

  ProgressReporter getScreenInitializer();

  ApplicationController getAssetsManager();

  PosWebMarker getDfcCoordinator();

  TransactionStore getTransactionStore();

  ScreenEventSink getJava2CUiEvents();
}
