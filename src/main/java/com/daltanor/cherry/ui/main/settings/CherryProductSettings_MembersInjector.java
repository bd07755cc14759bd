/*
 * Sets the removeProductUseCase field of an existing CherryProductSettings from a
 * RemoveProductUsecase provider.
 */
package com.daltanor.cherry.ui.main.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CherryProductSettings_MembersInjector implements MembersInjector<CherryProductSettings> {
  private final Provider<RemoveProductUsecase> removeProductUseCaseProvider;

  public CherryProductSettings_MembersInjector(
      Provider<RemoveProductUsecase> removeProductUseCaseProvider) {
    this.removeProductUseCaseProvider = removeProductUseCaseProvider;
  }

  public static MembersInjector<CherryProductSettings> create(
      Provider<RemoveProductUsecase> removeProductUseCaseProvider) {
    return new CherryProductSettings_MembersInjector(removeProductUseCaseProvider);
  }

  @Override
  public void injectMembers(CherryProductSettings instance) {
    // A null target is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Written as a plain field assignment, so the field must remain package-visible under this
    // name. Each injection asks the provider again.
    instance.removeProductUseCase = removeProductUseCaseProvider.get();
  }
}
