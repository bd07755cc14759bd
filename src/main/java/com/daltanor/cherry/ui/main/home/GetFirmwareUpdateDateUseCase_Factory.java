/*
 * Produces GetFirmwareUpdateDateUseCase objects backed by a PrefRepository. Each get() pulls one
 * from its provider and constructs the use case with it. It then has the members injector complete
 * the new object. The static create() passes both arguments straight to the constructor.
 */
package com.daltanor.cherry.ui.main.home;

import com.daltanor.cherry.repository.PrefRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetFirmwareUpdateDateUseCase_Factory
    implements Factory<GetFirmwareUpdateDateUseCase> {
  private final MembersInjector<GetFirmwareUpdateDateUseCase>
      getFirmwareUpdateDateUseCaseMembersInjector;

  private final Provider<PrefRepository> prefRepositoryProvider;

  public GetFirmwareUpdateDateUseCase_Factory(
      MembersInjector<GetFirmwareUpdateDateUseCase> getFirmwareUpdateDateUseCaseMembersInjector,
      Provider<PrefRepository> prefRepositoryProvider) {
    this.getFirmwareUpdateDateUseCaseMembersInjector = getFirmwareUpdateDateUseCaseMembersInjector;
    this.prefRepositoryProvider = prefRepositoryProvider;
  }

  @Override
  public GetFirmwareUpdateDateUseCase get() {
    // Members are injected after the constructor, so the use case cannot rely on injected fields
    // while it is being built. Each call returns a new object.
    return MembersInjectors.injectMembers(
        getFirmwareUpdateDateUseCaseMembersInjector,
        new GetFirmwareUpdateDateUseCase(prefRepositoryProvider.get()));
  }

  public static Factory<GetFirmwareUpdateDateUseCase> create(
      MembersInjector<GetFirmwareUpdateDateUseCase> getFirmwareUpdateDateUseCaseMembersInjector,
      Provider<PrefRepository> prefRepositoryProvider) {
    return new GetFirmwareUpdateDateUseCase_Factory(
        getFirmwareUpdateDateUseCaseMembersInjector, prefRepositoryProvider);
  }
}
