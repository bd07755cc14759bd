/*
 * Produces ReconnectDeviceUsecase objects, the only factory here needing three repositories:
 * device, IBTRepository and head-set. Each get() asks the three providers in that order and passes
 * the results to the constructor in the same order. It then runs the members injector on the new
 * object and returns it.
 */
package com.daltanor.cherry.ui.main.home;

import com.daltanor.cherry.repository.IBTRepository;
import com.daltanor.cherry.repository.IDeviceRepository;
import com.daltanor.cherry.repository.IHeadSetRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ReconnectDeviceUsecase_Factory implements Factory<ReconnectDeviceUsecase> {
  private final MembersInjector<ReconnectDeviceUsecase> reconnectDeviceUsecaseMembersInjector;

  /**
   * Also requested by most other use-case factories in this package, so sharing an instance with
   * them depends only on this provider's binding.
   */
  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  private final Provider<IBTRepository> btRepositoryProvider;

  private final Provider<IHeadSetRepository> headSetRepositoryProvider;

  public ReconnectDeviceUsecase_Factory(
      MembersInjector<ReconnectDeviceUsecase> reconnectDeviceUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IBTRepository> btRepositoryProvider,
      Provider<IHeadSetRepository> headSetRepositoryProvider) {
    this.reconnectDeviceUsecaseMembersInjector = reconnectDeviceUsecaseMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.btRepositoryProvider = btRepositoryProvider;
    this.headSetRepositoryProvider = headSetRepositoryProvider;
  }

  @Override
  public ReconnectDeviceUsecase get() {
    // Provider calls run left to right, so if the device repository provider throws, the
    // IBTRepository and head-set providers are never asked and no use case is built.
    return MembersInjectors.injectMembers(
        reconnectDeviceUsecaseMembersInjector,
        new ReconnectDeviceUsecase(
            deviceRepositoryProvider.get(),
            btRepositoryProvider.get(),
            headSetRepositoryProvider.get()));
  }

  /**
   * Parameter order matches the constructor's, and each Provider has a distinct type argument, so
   * a swap fails to compile instead of silently mixing repositories.
   */
  public static Factory<ReconnectDeviceUsecase> create(
      MembersInjector<ReconnectDeviceUsecase> reconnectDeviceUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IBTRepository> btRepositoryProvider,
      Provider<IHeadSetRepository> headSetRepositoryProvider) {
    return new ReconnectDeviceUsecase_Factory(
        reconnectDeviceUsecaseMembersInjector,
        deviceRepositoryProvider,
        btRepositoryProvider,
        headSetRepositoryProvider);
  }
}
