/*
 * Produces GetFirmwareUpdateProgressUsecase objects. The factory holds a members injector and a
 * device repository provider. Each get() builds a use case from a newly requested repository, then
 * lets the injector fill in its members. create() offers the same wiring through a static call.
 */
package com.daltanor.cherry.ui.main.home;

import com.daltanor.cherry.repository.IDeviceRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetFirmwareUpdateProgressUsecase_Factory
    implements Factory<GetFirmwareUpdateProgressUsecase> {
  /**
   * Applied in get() to each new use case, always after its constructor returns.
   */
  private final MembersInjector<GetFirmwareUpdateProgressUsecase>
      getFirmwareUpdateProgressUsecaseMembersInjector;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  public GetFirmwareUpdateProgressUsecase_Factory(
      MembersInjector<GetFirmwareUpdateProgressUsecase>
          getFirmwareUpdateProgressUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    this.getFirmwareUpdateProgressUsecaseMembersInjector =
        getFirmwareUpdateProgressUsecaseMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public GetFirmwareUpdateProgressUsecase get() {
    // Nothing is cached here, so repeated calls give separate use case objects, each tied to
    // whatever the provider returned for that call.
    return MembersInjectors.injectMembers(
        getFirmwareUpdateProgressUsecaseMembersInjector,
        new GetFirmwareUpdateProgressUsecase(deviceRepositoryProvider.get()));
  }

  public static Factory<GetFirmwareUpdateProgressUsecase> create(
      MembersInjector<GetFirmwareUpdateProgressUsecase>
          getFirmwareUpdateProgressUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new GetFirmwareUpdateProgressUsecase_Factory(
        getFirmwareUpdateProgressUsecaseMembersInjector, deviceRepositoryProvider);
  }
}
