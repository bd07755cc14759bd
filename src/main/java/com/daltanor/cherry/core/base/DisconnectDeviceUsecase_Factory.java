/*
 * Creates DisconnectDeviceUsecase objects: get() builds one with a device repository taken from
 * its provider, applies the members injector to it and returns that same object. Holding only the
 * injector and the provider, the factory can be shared and called repeatedly, yielding a new use
 * case each time.
 */
package com.daltanor.cherry.core.base;

import com.daltanor.cherry.repository.IDeviceRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DisconnectDeviceUsecase_Factory implements Factory<DisconnectDeviceUsecase> {
  private final MembersInjector<DisconnectDeviceUsecase> disconnectDeviceUsecaseMembersInjector;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  public DisconnectDeviceUsecase_Factory(
      MembersInjector<DisconnectDeviceUsecase> disconnectDeviceUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    this.disconnectDeviceUsecaseMembersInjector = disconnectDeviceUsecaseMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public DisconnectDeviceUsecase get() {
    // Construction comes first and member injection second, so fields set by the injector are not
    // available inside the constructor.
    return MembersInjectors.injectMembers(disconnectDeviceUsecaseMembersInjector, new DisconnectDeviceUsecase(deviceRepositoryProvider.get()));
  }

  public static Factory<DisconnectDeviceUsecase> create(
      MembersInjector<DisconnectDeviceUsecase> disconnectDeviceUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new DisconnectDeviceUsecase_Factory(disconnectDeviceUsecaseMembersInjector, deviceRepositoryProvider);
  }
}
