/*
 * Produces GetBatteryStatusUsecase objects. get() asks the device repository provider for a
 * repository and constructs the use case with it. It then applies the members injector to that
 * object and returns it. create() is a plain static wrapper around the constructor.
 */
package com.daltanor.cherry.ui.main.home;

import com.daltanor.cherry.repository.IDeviceRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetBatteryStatusUsecase_Factory implements Factory<GetBatteryStatusUsecase> {
  private final MembersInjector<GetBatteryStatusUsecase> getBatteryStatusUsecaseMembersInjector;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  public GetBatteryStatusUsecase_Factory(
      MembersInjector<GetBatteryStatusUsecase> getBatteryStatusUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    this.getBatteryStatusUsecaseMembersInjector = getBatteryStatusUsecaseMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public GetBatteryStatusUsecase get() {
    // Runs once per get(), so each call may draw a repository from the provider and always returns
    // a distinct use case.
    return MembersInjectors.injectMembers(
        getBatteryStatusUsecaseMembersInjector,
        new GetBatteryStatusUsecase(deviceRepositoryProvider.get()));
  }

  public static Factory<GetBatteryStatusUsecase> create(
      MembersInjector<GetBatteryStatusUsecase> getBatteryStatusUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new GetBatteryStatusUsecase_Factory(
        getBatteryStatusUsecaseMembersInjector, deviceRepositoryProvider);
  }
}
