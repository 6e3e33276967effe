/*
 * Supplies the screen initializer: a new ScreenInitializerNative bridge per request under the
 * "screenInitializer" name, and one InitializerScreenCoordinator per module, built around the
 * bridge passed to the first coordinator request.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.JavaObjectBridge;
import br.com.sollavex.android.porting.posweb.ProgressReporter;
import br.com.sollavex.android.porting.posweb.components.c2java.initializer.InitializerScreenCoordinator;
import br.com.sollavex.android.porting.posweb.components.c2java.initializer.ScreenInitializerNative;

import javax.inject.Named;

public class ScreenModule {

  private ProgressReporter initializer;

  @Named("screenInitializer")
  public JavaObjectBridge provideScreenInitializer() {
    return new ScreenInitializerNative();
  }

  // Coordinator
  ProgressReporter provideScreenCoordinator(
     @Named("screenInitializer") JavaObjectBridge initializerNative) {
    // Bridges passed on later calls are ignored once the coordinator exists.
    if (this.initializer == null)
      this.initializer = new InitializerScreenCoordinator(initializerNative);
    return this.initializer;
  }

}
