package com.daltanor.cherry.ui.main.splash;

import com.daltanor.cherry.repository.IHeadSetRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds GetProductPairedUsecase from an IHeadSetRepository provider, then applies field injection
 * before returning it.
 */
public final class GetProductPairedUsecase_Factory implements Factory<GetProductPairedUsecase> {
  private final MembersInjector<GetProductPairedUsecase> getProductPairedUsecaseMembersInjector;

  private final Provider<IHeadSetRepository> repositoryProvider;

  public GetProductPairedUsecase_Factory(
      MembersInjector<GetProductPairedUsecase> getProductPairedUsecaseMembersInjector,
      Provider<IHeadSetRepository> repositoryProvider) {
    this.getProductPairedUsecaseMembersInjector = getProductPairedUsecaseMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetProductPairedUsecase get() {
    // Every call constructs a separate use case and asks the provider for the repository again.
    return MembersInjectors.injectMembers(getProductPairedUsecaseMembersInjector, new GetProductPairedUsecase(repositoryProvider.get()));
  }

  public static Factory<GetProductPairedUsecase> create(
      MembersInjector<GetProductPairedUsecase> getProductPairedUsecaseMembersInjector,
      Provider<IHeadSetRepository> repositoryProvider) {
    return new GetProductPairedUsecase_Factory(getProductPairedUsecaseMembersInjector, repositoryProvider);
  }
}
