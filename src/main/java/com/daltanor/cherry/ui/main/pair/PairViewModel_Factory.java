/*
 * Supplies PairViewModel objects, each built from six collaborators: scan-result, connect and
 * disconnect use cases plus Bluetooth-adapter, GPS-location and connection-state queries. get()
 * pulls one value from each provider, passes them to the constructor, then runs the members
 * injector on the new view model. The providers and injector are fixed at construction and reused
 * for every call.
 */
package com.daltanor.cherry.ui.main.pair;

import com.daltanor.cherry.core.base.DisconnectDeviceUsecase;
import com.daltanor.cherry.core.base.GetBTAdapterState;
import com.daltanor.cherry.core.base.GetConnectionState;
import com.daltanor.cherry.core.base.GetGPSLocationState;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PairViewModel_Factory implements Factory<PairViewModel> {
  private final MembersInjector<PairViewModel> pairViewModelMembersInjector;

  private final Provider<GetScanResultsUsecase> getScanResultsUsecaseProvider;

  private final Provider<ConnectDeviceUsecase> connectDeviceUsecaseProvider;

  private final Provider<GetBTAdapterState> getBTAdapterStateProvider;

  private final Provider<GetGPSLocationState> getGPSLocationStateProvider;

  private final Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider;

  private final Provider<GetConnectionState> getConnectionStateProvider;

  public PairViewModel_Factory(MembersInjector<PairViewModel> pairViewModelMembersInjector,
      Provider<GetScanResultsUsecase> getScanResultsUsecaseProvider,
      Provider<ConnectDeviceUsecase> connectDeviceUsecaseProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetConnectionState> getConnectionStateProvider) {
    this.pairViewModelMembersInjector = pairViewModelMembersInjector;
    this.getScanResultsUsecaseProvider = getScanResultsUsecaseProvider;
    this.connectDeviceUsecaseProvider = connectDeviceUsecaseProvider;
    this.getBTAdapterStateProvider = getBTAdapterStateProvider;
    this.getGPSLocationStateProvider = getGPSLocationStateProvider;
    this.disconnectDeviceUsecaseProvider = disconnectDeviceUsecaseProvider;
    this.getConnectionStateProvider = getConnectionStateProvider;
  }

  @Override
  public PairViewModel get() {
    // The arguments are resolved left to right in exactly the order of the PairViewModel
    // constructor's parameters. For example, if the GPS provider throws, the scan, connect and
    // adapter providers have already been called, the disconnect and connection-state providers
    // have not, and no view model exists. Every call yields a separate view model.
    return MembersInjectors.injectMembers(pairViewModelMembersInjector, new PairViewModel(getScanResultsUsecaseProvider.get(), connectDeviceUsecaseProvider.get(), getBTAdapterStateProvider.get(), getGPSLocationStateProvider.get(), disconnectDeviceUsecaseProvider.get(), getConnectionStateProvider.get()));
  }

  /**
   * Same parameters, same order and same result as the constructor, but exposed through the
   * Factory interface. Changing the order here or in the constructor would silently swap two
   * same-typed providers only if their types matched, which these types do not.
   */
  public static Factory<PairViewModel> create(
      MembersInjector<PairViewModel> pairViewModelMembersInjector,
      Provider<GetScanResultsUsecase> getScanResultsUsecaseProvider,
      Provider<ConnectDeviceUsecase> connectDeviceUsecaseProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetConnectionState> getConnectionStateProvider) {
    return new PairViewModel_Factory(pairViewModelMembersInjector, getScanResultsUsecaseProvider, connectDeviceUsecaseProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getConnectionStateProvider);
  }
}
