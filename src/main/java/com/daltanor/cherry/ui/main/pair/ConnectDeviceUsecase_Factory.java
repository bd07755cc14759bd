/*
 * Supplies ConnectDeviceUsecase objects, each wired with a device repository, a headset repository
 * and an Android Context taken from three providers. get() resolves all three, calls the
 * constructor, and then applies the members injector to the result. The factory keeps no state
 * beyond the four collaborators handed to it at construction.
 */
package com.daltanor.cherry.ui.main.pair;

import android.content.Context;

import com.daltanor.cherry.repository.IDeviceRepository;
import com.daltanor.cherry.repository.IHeadSetRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ConnectDeviceUsecase_Factory implements Factory<ConnectDeviceUsecase> {
  private final MembersInjector<ConnectDeviceUsecase> connectDeviceUsecaseMembersInjector;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  private final Provider<IHeadSetRepository> headSetRepositoryProvider;

  private final Provider<Context> contextProvider;

  public ConnectDeviceUsecase_Factory(
      MembersInjector<ConnectDeviceUsecase> connectDeviceUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IHeadSetRepository> headSetRepositoryProvider, Provider<Context> contextProvider) {
    this.connectDeviceUsecaseMembersInjector = connectDeviceUsecaseMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.headSetRepositoryProvider = headSetRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectDeviceUsecase get() {
    // Java evaluates arguments left to right, so the device, headset and context providers are
    // asked in that order. If one of them throws, the later ones are never asked and no use case
    // is built. The argument order must match the ConnectDeviceUsecase constructor's parameter
    // order.
    return MembersInjectors.injectMembers(connectDeviceUsecaseMembersInjector, new ConnectDeviceUsecase(deviceRepositoryProvider.get(), headSetRepositoryProvider.get(), contextProvider.get()));
  }

  /**
   * Static alternative to the constructor, taking the same four collaborators in the same order.
   */
  public static Factory<ConnectDeviceUsecase> create(MembersInjector<ConnectDeviceUsecase> connectDeviceUsecaseMembersInjector, Provider<IDeviceRepository> deviceRepositoryProvider, Provider<IHeadSetRepository> headSetRepositoryProvider, Provider<Context> contextProvider) {
    return new ConnectDeviceUsecase_Factory(connectDeviceUsecaseMembersInjector, deviceRepositoryProvider, headSetRepositoryProvider, contextProvider);
  }
}
