package com.daltanor.cherry.ui.main.settings;

import com.daltanor.cherry.repository.IDeviceRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Every get() returns a new SetAutoPauseUsecase.
 */
public final class SetAutoPauseUsecase_Factory implements Factory<SetAutoPauseUsecase> {
  private final MembersInjector<SetAutoPauseUsecase> setAutoPauseUsecaseMembersInjector;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  public SetAutoPauseUsecase_Factory(
      MembersInjector<SetAutoPauseUsecase> setAutoPauseUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    this.setAutoPauseUsecaseMembersInjector = setAutoPauseUsecaseMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public SetAutoPauseUsecase get() {
    // Resolves the repository per call and passes it to the constructor. Members are injected into
    // the new instance before it is returned.
    return MembersInjectors.injectMembers(setAutoPauseUsecaseMembersInjector, new SetAutoPauseUsecase(deviceRepositoryProvider.get()));
  }

  public static Factory<SetAutoPauseUsecase> create(
      MembersInjector<SetAutoPauseUsecase> setAutoPauseUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new SetAutoPauseUsecase_Factory(setAutoPauseUsecaseMembersInjector, deviceRepositoryProvider);
  }
}
