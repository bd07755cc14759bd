/*
 * Fills the viewModelFactory field of a PairFragment that already exists, drawing the value from a
 * ViewModelProvider.Factory provider.
 */
package com.daltanor.cherry.ui.main.pair;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PairFragment_MembersInjector implements MembersInjector<PairFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PairFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PairFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PairFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PairFragment instance) {
    // A null target fails fast with an NPE before any dependency is fetched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field write: the field must stay non-private and keep this name and type.
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
