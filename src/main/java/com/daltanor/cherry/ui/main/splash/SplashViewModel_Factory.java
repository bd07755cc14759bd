package com.daltanor.cherry.ui.main.splash;

import com.daltanor.cherry.core.base.DisconnectDeviceUsecase;
import com.daltanor.cherry.core.base.GetBTAdapterState;
import com.daltanor.cherry.core.base.GetConnectionState;
import com.daltanor.cherry.core.base.GetGPSLocationState;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds SplashViewModel from five use-case providers, then applies field injection. Constructor
 * arguments are positional: product paired, Bluetooth adapter state, GPS location state,
 * disconnect, connection state.
 */
public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final MembersInjector<SplashViewModel> splashViewModelMembersInjector;

  private final Provider<GetProductPairedUsecase> getProductPairedUsecaseProvider;

  private final Provider<GetBTAdapterState> getBTAdapterStateProvider;

  private final Provider<GetGPSLocationState> getGPSLocationStateProvider;

  private final Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider;

  private final Provider<GetConnectionState> getConnectionStateProvider;

  public SplashViewModel_Factory(MembersInjector<SplashViewModel> splashViewModelMembersInjector,
      Provider<GetProductPairedUsecase> getProductPairedUsecaseProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetConnectionState> getConnectionStateProvider) {
    this.splashViewModelMembersInjector = splashViewModelMembersInjector;
    this.getProductPairedUsecaseProvider = getProductPairedUsecaseProvider;
    this.getBTAdapterStateProvider = getBTAdapterStateProvider;
    this.getGPSLocationStateProvider = getGPSLocationStateProvider;
    this.disconnectDeviceUsecaseProvider = disconnectDeviceUsecaseProvider;
    this.getConnectionStateProvider = getConnectionStateProvider;
  }

  @Override
  public SplashViewModel get() {
    // All five providers are resolved on every call, left to right, and each call returns a new
    // view model.
    return MembersInjectors.injectMembers(splashViewModelMembersInjector, new SplashViewModel(getProductPairedUsecaseProvider.get(), getBTAdapterStateProvider.get(), getGPSLocationStateProvider.get(), disconnectDeviceUsecaseProvider.get(), getConnectionStateProvider.get()));
  }

  public static Factory<SplashViewModel> create(
      MembersInjector<SplashViewModel> splashViewModelMembersInjector,
      Provider<GetProductPairedUsecase> getProductPairedUsecaseProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetConnectionState> getConnectionStateProvider) {
    return new SplashViewModel_Factory(splashViewModelMembersInjector, getProductPairedUsecaseProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getConnectionStateProvider);
  }
}
