/*
 * Supplies StartFirmwareUpdateUsecase objects to Dagger's object graph. get() takes an
 * IDeviceRepository from its provider, constructs the use case with it, and then lets the members
 * injector fill any injectable fields. Both collaborators are stored once and reused by every
 * call.
 */
package com.daltanor.cherry.ui.main.home;

import com.daltanor.cherry.repository.IDeviceRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StartFirmwareUpdateUsecase_Factory implements Factory<StartFirmwareUpdateUsecase> {
  private final MembersInjector<StartFirmwareUpdateUsecase> startFirmwareUpdateUsecaseMembersInjector;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  public StartFirmwareUpdateUsecase_Factory(
      MembersInjector<StartFirmwareUpdateUsecase> startFirmwareUpdateUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    this.startFirmwareUpdateUsecaseMembersInjector = startFirmwareUpdateUsecaseMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public StartFirmwareUpdateUsecase get() {
    // Each call builds a separate use case. Whether two use cases share one repository depends
    // only on what the provider returns, not on this factory.
    return MembersInjectors.injectMembers(startFirmwareUpdateUsecaseMembersInjector, new StartFirmwareUpdateUsecase(deviceRepositoryProvider.get()));
  }

  /**
   * Same as calling the constructor, but returned as Factory so the caller sees only the
   * interface.
   */
  public static Factory<StartFirmwareUpdateUsecase> create(MembersInjector<StartFirmwareUpdateUsecase> startFirmwareUpdateUsecaseMembersInjector, Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new StartFirmwareUpdateUsecase_Factory(startFirmwareUpdateUsecaseMembersInjector, deviceRepositoryProvider);
  }
}
