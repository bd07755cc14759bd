/*
 * Produces SetEqModeUsecase objects. get() takes a device repository from its provider and builds
 * the use case on it. It then runs the members injector over the use case and returns it. create()
 * only wraps the constructor.
 */
package com.daltanor.cherry.ui.main.home;

import com.daltanor.cherry.repository.IDeviceRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetEqModeUsecase_Factory implements Factory<SetEqModeUsecase> {
  private final MembersInjector<SetEqModeUsecase> setEqModeUsecaseMembersInjector;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  public SetEqModeUsecase_Factory(
      MembersInjector<SetEqModeUsecase> setEqModeUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    this.setEqModeUsecaseMembersInjector = setEqModeUsecaseMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public SetEqModeUsecase get() {
    // Each call builds a new use case, and the injector sees it only after the constructor
    // finishes, so injected members are unavailable during construction.
    return MembersInjectors.injectMembers(
        setEqModeUsecaseMembersInjector, new SetEqModeUsecase(deviceRepositoryProvider.get()));
  }

  public static Factory<SetEqModeUsecase> create(
      MembersInjector<SetEqModeUsecase> setEqModeUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new SetEqModeUsecase_Factory(setEqModeUsecaseMembersInjector, deviceRepositoryProvider);
  }
}
