/*
 * Fills the viewModelFactory field of a PairActivity that something else has already created,
 * using a ViewModelProvider.Factory provider.
 */
package com.daltanor.cherry.ui.main.pair;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PairActivity_MembersInjector implements MembersInjector<PairActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PairActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PairActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PairActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PairActivity instance) {
    // A null target is rejected before the provider is touched, so a bad call never triggers any
    // dependency creation.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned directly rather than through a setter. The field therefore has to stay visible
    // within this package; making it private would break this line.
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
