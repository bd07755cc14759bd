/*
 * Produces GetFirmwareUpdateStatusUsecase objects from a device repository. get() fetches the
 * repository from its provider and passes it to the use case constructor. It then runs the members
 * injector on the created object and returns it. The static create() builds a factory from the
 * same two arguments.
 */
package com.daltanor.cherry.ui.main.home;

import com.daltanor.cherry.repository.IDeviceRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetFirmwareUpdateStatusUsecase_Factory
    implements Factory<GetFirmwareUpdateStatusUsecase> {
  private final MembersInjector<GetFirmwareUpdateStatusUsecase>
      getFirmwareUpdateStatusUsecaseMembersInjector;

  /**
   * Asked for a repository on each get() call rather than once, so the factory itself never holds
   * a repository.
   */
  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  public GetFirmwareUpdateStatusUsecase_Factory(
      MembersInjector<GetFirmwareUpdateStatusUsecase>
          getFirmwareUpdateStatusUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    this.getFirmwareUpdateStatusUsecaseMembersInjector = getFirmwareUpdateStatusUsecaseMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public GetFirmwareUpdateStatusUsecase get() {
    // Returns the very object the injector worked on, after construction has finished.
    return MembersInjectors.injectMembers(
        getFirmwareUpdateStatusUsecaseMembersInjector,
        new GetFirmwareUpdateStatusUsecase(deviceRepositoryProvider.get()));
  }

  public static Factory<GetFirmwareUpdateStatusUsecase> create(
      MembersInjector<GetFirmwareUpdateStatusUsecase>
          getFirmwareUpdateStatusUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new GetFirmwareUpdateStatusUsecase_Factory(
        getFirmwareUpdateStatusUsecaseMembersInjector, deviceRepositoryProvider);
  }
}
