/*
 * Produces InstallFirmwareUsecase objects for Dagger. Each get() takes a device repository from
 * the stored provider and passes it to the use case's constructor. It then runs the stored members
 * injector over the new object and returns it. The static create() only forwards both
 * collaborators to the constructor.
 */
package com.daltanor.cherry.ui.main.fragments;

import com.daltanor.cherry.repository.IDeviceRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class InstallFirmwareUsecase_Factory implements Factory<InstallFirmwareUsecase> {
  private final MembersInjector<InstallFirmwareUsecase> installFirmwareUsecaseMembersInjector;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  public InstallFirmwareUsecase_Factory(
      MembersInjector<InstallFirmwareUsecase> installFirmwareUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    this.installFirmwareUsecaseMembersInjector = installFirmwareUsecaseMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public InstallFirmwareUsecase get() {
    // Nothing is cached here, so every call returns a fresh use case. Member injection starts only
    // after the constructor has returned.
    return MembersInjectors.injectMembers(
        installFirmwareUsecaseMembersInjector,
        new InstallFirmwareUsecase(deviceRepositoryProvider.get()));
  }

  public static Factory<InstallFirmwareUsecase> create(
      MembersInjector<InstallFirmwareUsecase> installFirmwareUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new InstallFirmwareUsecase_Factory(
        installFirmwareUsecaseMembersInjector, deviceRepositoryProvider);
  }
}
