/*
 * Produces GetAllStatusUsecase objects. Each get() takes a device repository from its provider and
 * builds the use case with it, then lets the members injector finish the object before returning
 * it. create() only forwards its two arguments.
 */
package com.daltanor.cherry.ui.main.home;

import com.daltanor.cherry.repository.IDeviceRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetAllStatusUsecase_Factory implements Factory<GetAllStatusUsecase> {
  private final MembersInjector<GetAllStatusUsecase> getAllStatusUsecaseMembersInjector;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  public GetAllStatusUsecase_Factory(
      MembersInjector<GetAllStatusUsecase> getAllStatusUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    this.getAllStatusUsecaseMembersInjector = getAllStatusUsecaseMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public GetAllStatusUsecase get() {
    // Construction must come first because the injector works on an existing instance, so injected
    // fields or methods are not yet set while the constructor runs.
    return MembersInjectors.injectMembers(
        getAllStatusUsecaseMembersInjector,
        new GetAllStatusUsecase(deviceRepositoryProvider.get()));
  }

  public static Factory<GetAllStatusUsecase> create(
      MembersInjector<GetAllStatusUsecase> getAllStatusUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new GetAllStatusUsecase_Factory(
        getAllStatusUsecaseMembersInjector, deviceRepositoryProvider);
  }
}
