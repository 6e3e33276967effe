/*
 * Supplies a Presenter by calling LibModule.providesPresenter with one value from each of three
 * providers, one of which yields the CoordinatorComponents. Building a Presenter therefore first
 * obtains those components through their provider. Instances come only from create, and the class
 * keeps no state beyond its final fields.
 */
package com.renmevik.di.modules;

import br.com.sollavex.android.porting.posweb.ApplicationController;
import br.com.sollavex.android.porting.posweb.CoordinatorComponents;
import br.com.sollavex.android.porting.posweb.Presenter;
import br.com.sollavex.android.porting.posweb.handler.TransactionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the Presenter; each get asks the module with the current values of its providers.
 */
public final class LibModule_ProvidesPresenterFactory implements Factory<Presenter> {
  private final LibModule module;
  /**
   * Names differ from types: threadExecutorProvider supplies a TransactionStore and
   * appLifecycleProvider an ApplicationController.
   */
  private final Provider<TransactionStore> threadExecutorProvider;
  private final Provider<ApplicationController> appLifecycleProvider;
  private final Provider<CoordinatorComponents> coordinatorComponentsProvider;

  private LibModule_ProvidesPresenterFactory(LibModule module, Provider<TransactionStore> threadExecutorProvider,
      Provider<ApplicationController> appLifecycleProvider, Provider<CoordinatorComponents> coordinatorComponentsProvider) {
    this.module = module;
    this.threadExecutorProvider = threadExecutorProvider;
    this.appLifecycleProvider = appLifecycleProvider;
    this.coordinatorComponentsProvider = coordinatorComponentsProvider;
  }

  @Override
  public Presenter get() {
    // The three providers are asked in argument order before the module runs. A null from the
    // module becomes a NullPointerException with the message below rather than a returned null.
    return Preconditions.checkNotNull(module.providesPresenter(threadExecutorProvider.get(), appLifecycleProvider.get(),
        coordinatorComponentsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LibModule_ProvidesPresenterFactory create(LibModule module, Provider<TransactionStore> threadExecutorProvider,
      Provider<ApplicationController> appLifecycleProvider, Provider<CoordinatorComponents> coordinatorComponentsProvider) {
    return new LibModule_ProvidesPresenterFactory(module, threadExecutorProvider, appLifecycleProvider, coordinatorComponentsProvider);
  }
}
