/*
 * A Dagger member injector that copies one PresenterView from a provider into RenmeVik.presenter.
 */
package com.renmevik;

import br.com.sollavex.android.porting.posweb.PresenterView;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets RenmeVik.presenter from the provider. This needs the field to be non-private in the same
 * package.
 */
public final class RenmeVik_MembersInjector implements MembersInjector<RenmeVik> {
  private final Provider<PresenterView> presenterProvider;

  public RenmeVik_MembersInjector(Provider<PresenterView> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RenmeVik> create(Provider<PresenterView> presenterProvider) {
      return new RenmeVik_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(RenmeVik instance, PresenterView presenter) {
    instance.presenter = presenter;
  }

  @Override
  public void injectMembers(RenmeVik instance) {
    // get() is called on every injection, so whether instances are shared depends on the
    // provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }
}
