/*
 * Produces GetBatteryStatusNotificationUsecase objects for Dagger. The constructor stores a
 * members injector and a device repository provider. Each get() combines them: it builds a new use
 * case from the repository, then injects its members.
 */
package com.daltanor.cherry.ui.main.home;

import com.daltanor.cherry.repository.IDeviceRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetBatteryStatusNotificationUsecase_Factory
    implements Factory<GetBatteryStatusNotificationUsecase> {
  /**
   * Runs on every instance that get() builds. Its work comes after construction, so anything it
   * fills is absent inside the use case's constructor.
   */
  private final MembersInjector<GetBatteryStatusNotificationUsecase>
      getBatteryStatusNotificationUsecaseMembersInjector;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  public GetBatteryStatusNotificationUsecase_Factory(
      MembersInjector<GetBatteryStatusNotificationUsecase>
          getBatteryStatusNotificationUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    this.getBatteryStatusNotificationUsecaseMembersInjector =
        getBatteryStatusNotificationUsecaseMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public GetBatteryStatusNotificationUsecase get() {
    // No instance is kept between calls. Whether two results share one repository depends on how
    // the provider passed to create() is bound.
    return MembersInjectors.injectMembers(
        getBatteryStatusNotificationUsecaseMembersInjector,
        new GetBatteryStatusNotificationUsecase(deviceRepositoryProvider.get()));
  }

  public static Factory<GetBatteryStatusNotificationUsecase> create(
      MembersInjector<GetBatteryStatusNotificationUsecase>
          getBatteryStatusNotificationUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new GetBatteryStatusNotificationUsecase_Factory(
        getBatteryStatusNotificationUsecaseMembersInjector, deviceRepositoryProvider);
  }
}
