/*
 * Supplies GetProductUsecase objects backed by an IHeadSetRepository. get() hands the repository
 * from the provider to the constructor, then lets the members injector finish the object.
 */
package com.daltanor.cherry.ui.main.settings;

import com.daltanor.cherry.repository.IHeadSetRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetProductUsecase_Factory implements Factory<GetProductUsecase> {
  private final MembersInjector<GetProductUsecase> getProductUsecaseMembersInjector;

  private final Provider<IHeadSetRepository> repositoryProvider;

  public GetProductUsecase_Factory(
      MembersInjector<GetProductUsecase> getProductUsecaseMembersInjector,
      Provider<IHeadSetRepository> repositoryProvider) {
    this.getProductUsecaseMembersInjector = getProductUsecaseMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetProductUsecase get() {
    // Each call builds a new use case and asks the provider for its repository again.
    return MembersInjectors.injectMembers(getProductUsecaseMembersInjector, new GetProductUsecase(repositoryProvider.get()));
  }

  /**
   * Static wrapper around the constructor, returned as the Factory interface.
   */
  public static Factory<GetProductUsecase> create(MembersInjector<GetProductUsecase> getProductUsecaseMembersInjector, Provider<IHeadSetRepository> repositoryProvider) {
    return new GetProductUsecase_Factory(getProductUsecaseMembersInjector, repositoryProvider);
  }
}
