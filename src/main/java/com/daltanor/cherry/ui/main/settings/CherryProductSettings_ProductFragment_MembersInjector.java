/*
 * Injects two fields into an existing CherryProductSettings.ProductFragment: a connection-state
 * query and a product use case, each taken from its own provider. Only the nested fragment type is
 * handled; the outer class has a separate injector.
 */
package com.daltanor.cherry.ui.main.settings;

import com.daltanor.cherry.core.base.GetConnectionState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CherryProductSettings_ProductFragment_MembersInjector implements MembersInjector<CherryProductSettings.ProductFragment> {
  private final Provider<GetConnectionState> getConnectionStateProvider;

  private final Provider<GetProductUsecase> getProductUseCaseProvider;

  public CherryProductSettings_ProductFragment_MembersInjector(
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<GetProductUsecase> getProductUseCaseProvider) {
    this.getConnectionStateProvider = getConnectionStateProvider;
    this.getProductUseCaseProvider = getProductUseCaseProvider;
  }

  public static MembersInjector<CherryProductSettings.ProductFragment> create(
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<GetProductUsecase> getProductUseCaseProvider) {
    return new CherryProductSettings_ProductFragment_MembersInjector(getConnectionStateProvider, getProductUseCaseProvider);
  }

  @Override
  public void injectMembers(CherryProductSettings.ProductFragment instance) {
    // The null check comes first, so neither provider is called for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order. If the product provider throws, getConnectionState is already
    // assigned and getProductUseCase stays unset. Both fields must stay non-private for these
    // direct writes to work.
    instance.getConnectionState = getConnectionStateProvider.get();
    instance.getProductUseCase = getProductUseCaseProvider.get();
  }
}
