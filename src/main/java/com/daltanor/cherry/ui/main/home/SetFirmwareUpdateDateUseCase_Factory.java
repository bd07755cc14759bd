/*
 * Supplies SetFirmwareUpdateDateUseCase objects to Dagger's object graph. Each get() asks the
 * PrefRepository provider for a repository, passes it to the constructor, then runs the members
 * injector over the new object before returning it. The injector and the provider are fixed when
 * the factory is built and are reused by every later get() call.
 */
package com.daltanor.cherry.ui.main.home;

import com.daltanor.cherry.repository.PrefRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetFirmwareUpdateDateUseCase_Factory implements Factory<SetFirmwareUpdateDateUseCase> {
  private final MembersInjector<SetFirmwareUpdateDateUseCase> setFirmwareUpdateDateUseCaseMembersInjector;

  private final Provider<PrefRepository> prefRepositoryProvider;

  public SetFirmwareUpdateDateUseCase_Factory(
      MembersInjector<SetFirmwareUpdateDateUseCase> setFirmwareUpdateDateUseCaseMembersInjector,
      Provider<PrefRepository> prefRepositoryProvider) {
    this.setFirmwareUpdateDateUseCaseMembersInjector = setFirmwareUpdateDateUseCaseMembersInjector;
    this.prefRepositoryProvider = prefRepositoryProvider;
  }

  @Override
  public SetFirmwareUpdateDateUseCase get() {
    // A new use case is created on every call. Constructor injection runs before member injection,
    // so any field the injector fills is still unset while the constructor runs.
    return MembersInjectors.injectMembers(setFirmwareUpdateDateUseCaseMembersInjector, new SetFirmwareUpdateDateUseCase(prefRepositoryProvider.get()));
  }

  /**
   * Static entry point with the same effect as the constructor, typed as the Factory interface so
   * callers depend only on get().
   */
  public static Factory<SetFirmwareUpdateDateUseCase> create(MembersInjector<SetFirmwareUpdateDateUseCase> setFirmwareUpdateDateUseCaseMembersInjector, Provider<PrefRepository> prefRepositoryProvider) {
    return new SetFirmwareUpdateDateUseCase_Factory(setFirmwareUpdateDateUseCaseMembersInjector, prefRepositoryProvider);
  }
}
