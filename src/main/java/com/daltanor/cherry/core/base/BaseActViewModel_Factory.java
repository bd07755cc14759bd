/*
 * Builds BaseActViewModel instances for Dagger: each get() pulls one value from each of four
 * providers, passes them to the constructor, then runs the members injector on the new object
 * before returning it. The factory holds only the providers and injector given at construction, so
 * it keeps no per-call state and can hand out any number of instances.
 */
package com.daltanor.cherry.core.base;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class BaseActViewModel_Factory implements Factory<BaseActViewModel> {
  private final MembersInjector<BaseActViewModel> baseActViewModelMembersInjector;

  private final Provider<GetBTAdapterState> getBTAdapterStateProvider;

  private final Provider<GetGPSLocationState> getGPSLocationStateProvider;

  private final Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider;

  private final Provider<GetConnectionState> getConnectionStateProvider;

  public BaseActViewModel_Factory(
      MembersInjector<BaseActViewModel> baseActViewModelMembersInjector,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetConnectionState> getConnectionStateProvider) {
    this.baseActViewModelMembersInjector = baseActViewModelMembersInjector;
    this.getBTAdapterStateProvider = getBTAdapterStateProvider;
    this.getGPSLocationStateProvider = getGPSLocationStateProvider;
    this.disconnectDeviceUsecaseProvider = disconnectDeviceUsecaseProvider;
    this.getConnectionStateProvider = getConnectionStateProvider;
  }

  @Override
  public BaseActViewModel get() {
    return MembersInjectors.injectMembers(baseActViewModelMembersInjector, new BaseActViewModel(getBTAdapterStateProvider.get(), getGPSLocationStateProvider.get(), disconnectDeviceUsecaseProvider.get(), getConnectionStateProvider.get()));
  }

  /**
   * Static entry point that behaves the same as calling the constructor.
   */
  public static Factory<BaseActViewModel> create(
      MembersInjector<BaseActViewModel> baseActViewModelMembersInjector,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetConnectionState> getConnectionStateProvider) {
    return new BaseActViewModel_Factory(baseActViewModelMembersInjector, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getConnectionStateProvider);
  }
}
