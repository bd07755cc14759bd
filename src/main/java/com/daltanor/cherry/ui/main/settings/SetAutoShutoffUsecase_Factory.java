package com.daltanor.cherry.ui.main.settings;

import com.daltanor.cherry.repository.IDeviceRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Every get() returns a new SetAutoShutoffUsecase.
 */
public final class SetAutoShutoffUsecase_Factory implements Factory<SetAutoShutoffUsecase> {
  private final MembersInjector<SetAutoShutoffUsecase> setAutoShutoffUsecaseMembersInjector;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  public SetAutoShutoffUsecase_Factory(
      MembersInjector<SetAutoShutoffUsecase> setAutoShutoffUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    this.setAutoShutoffUsecaseMembersInjector = setAutoShutoffUsecaseMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public SetAutoShutoffUsecase get() {
    // Resolves the repository per call and passes it to the constructor. Members are injected into
    // the new instance before it is returned.
    return MembersInjectors.injectMembers(setAutoShutoffUsecaseMembersInjector, new SetAutoShutoffUsecase(deviceRepositoryProvider.get()));
  }

  public static Factory<SetAutoShutoffUsecase> create(
      MembersInjector<SetAutoShutoffUsecase> setAutoShutoffUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new SetAutoShutoffUsecase_Factory(setAutoShutoffUsecaseMembersInjector, deviceRepositoryProvider);
  }
}
