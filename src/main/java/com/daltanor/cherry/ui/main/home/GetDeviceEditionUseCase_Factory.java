/*
 * Produces GetDeviceEditionUseCase objects, built on a head-set repository rather than the device
 * repository used by most factories here. get() takes a repository from its provider, builds the
 * use case and runs the members injector on it before returning it.
 */
package com.daltanor.cherry.ui.main.home;

import com.daltanor.cherry.repository.IHeadSetRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetDeviceEditionUseCase_Factory implements Factory<GetDeviceEditionUseCase> {
  private final MembersInjector<GetDeviceEditionUseCase> getDeviceEditionUseCaseMembersInjector;

  /**
   * Queried only inside get(), not at construction. The provider can therefore be wired before any
   * repository has been built.
   */
  private final Provider<IHeadSetRepository> headSetRepositoryProvider;

  public GetDeviceEditionUseCase_Factory(
      MembersInjector<GetDeviceEditionUseCase> getDeviceEditionUseCaseMembersInjector,
      Provider<IHeadSetRepository> headSetRepositoryProvider) {
    this.getDeviceEditionUseCaseMembersInjector = getDeviceEditionUseCaseMembersInjector;
    this.headSetRepositoryProvider = headSetRepositoryProvider;
  }

  @Override
  public GetDeviceEditionUseCase get() {
    return MembersInjectors.injectMembers(
        getDeviceEditionUseCaseMembersInjector,
        new GetDeviceEditionUseCase(headSetRepositoryProvider.get()));
  }

  public static Factory<GetDeviceEditionUseCase> create(
      MembersInjector<GetDeviceEditionUseCase> getDeviceEditionUseCaseMembersInjector,
      Provider<IHeadSetRepository> headSetRepositoryProvider) {
    return new GetDeviceEditionUseCase_Factory(
        getDeviceEditionUseCaseMembersInjector, headSetRepositoryProvider);
  }
}
