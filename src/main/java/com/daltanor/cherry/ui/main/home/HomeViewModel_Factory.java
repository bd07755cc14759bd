/*
 * Assembles a HomeViewModel from seventeen use cases and state helpers. The constructor keeps one
 * provider for each, plus a members injector. Each get() asks every provider for an object in
 * field order and passes all of them to the HomeViewModel constructor. It then runs the injector
 * on the result. The create() methods of the use-case factories in this package return dagger
 * Factory objects, and Factory extends Provider, so they fit the matching slots here. Nothing
 * caches a view model, so each get() yields a new one.
 */
package com.daltanor.cherry.ui.main.home;

import com.daltanor.cherry.core.base.DisconnectDeviceUsecase;
import com.daltanor.cherry.core.base.GetBTAdapterState;
import com.daltanor.cherry.core.base.GetConnectionState;
import com.daltanor.cherry.core.base.GetGPSLocationState;
import com.daltanor.cherry.ui.main.fragments.InstallFirmwareUsecase;
import com.daltanor.cherry.ui.main.settings.RemoveProductUsecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Runs on the finished HomeViewModel, after all seventeen constructor arguments are in place.
   * Members it sets are therefore unavailable inside the constructor.
   */
  private final MembersInjector<HomeViewModel> homeViewModelMembersInjector;

  /**
   * ReconnectDeviceUsecase_Factory.create() returns an object that fits this slot. Each of its
   * get() calls in turn asks three repository providers.
   */
  private final Provider<ReconnectDeviceUsecase> reconnectDeviceUsecaseProvider;

  /**
   * GetDeviceEditionUseCase_Factory fits this slot; its use case is built on the head-set
   * repository.
   */
  private final Provider<GetDeviceEditionUseCase> getDeviceEditionUseCaseProvider;

  /**
   * Suppose the shown factories fill the reconnect, EQ, all-status, both battery, both
   * firmware-status, progress and install slots. Then one get() here leads to eight device
   * repository requests, and whether those use cases share a repository depends on how that
   * provider is bound.
   */
  private final Provider<SetEqModeUsecase> setEqModeUsecaseProvider;

  private final Provider<GetAllStatusUsecase> getAllStatusUsecaseProvider;

  private final Provider<GetBatteryStatusUsecase> getBatteryStatusUsecaseProvider;

  private final Provider<GetBatteryStatusNotificationUsecase>
      getBatteryStatusNotificationUsecaseProvider;

  private final Provider<GetFirmwareUpdateStatusUsecase> getFirmwareUpdateStatusUsecaseProvider;

  private final Provider<GetFirmwareUpdateProgressUsecase>
      getFirmwareUpdateProgressUsecaseProvider;

  private final Provider<StartFirmwareUpdateUsecase> startFirmwareUpdateUsecaseProvider;

  private final Provider<InstallFirmwareUsecase> installFirmwareUsecaseProvider;

  private final Provider<RemoveProductUsecase> removeProductUsecaseProvider;

  /**
   * GetFirmwareUpdateDateUseCase_Factory fits this slot, building the getter on a PrefRepository.
   * The setter below has its own provider and is built separately.
   */
  private final Provider<GetFirmwareUpdateDateUseCase> getFirmwareUpdateDateUseCaseProvider;

  private final Provider<SetFirmwareUpdateDateUseCase> setFirmwareUpdateDateUseCaseProvider;

  /**
   * These last four providers feed the constructor's final four parameters, in this same order.
   */
  private final Provider<GetBTAdapterState> getBTAdapterStateProvider;

  private final Provider<GetGPSLocationState> getGPSLocationStateProvider;

  private final Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider;

  private final Provider<GetConnectionState> getConnectionStateProvider;

  /**
   * Stores each argument as given, without checks. A null provider only shows up when get() calls
   * it.
   */
  public HomeViewModel_Factory(
      MembersInjector<HomeViewModel> homeViewModelMembersInjector,
      Provider<ReconnectDeviceUsecase> reconnectDeviceUsecaseProvider,
      Provider<GetDeviceEditionUseCase> getDeviceEditionUseCaseProvider,
      Provider<SetEqModeUsecase> setEqModeUsecaseProvider,
      Provider<GetAllStatusUsecase> getAllStatusUsecaseProvider,
      Provider<GetBatteryStatusUsecase> getBatteryStatusUsecaseProvider,
      Provider<GetBatteryStatusNotificationUsecase> getBatteryStatusNotificationUsecaseProvider,
      Provider<GetFirmwareUpdateStatusUsecase> getFirmwareUpdateStatusUsecaseProvider,
      Provider<GetFirmwareUpdateProgressUsecase> getFirmwareUpdateProgressUsecaseProvider,
      Provider<StartFirmwareUpdateUsecase> startFirmwareUpdateUsecaseProvider,
      Provider<InstallFirmwareUsecase> installFirmwareUsecaseProvider,
      Provider<RemoveProductUsecase> removeProductUsecaseProvider,
      Provider<GetFirmwareUpdateDateUseCase> getFirmwareUpdateDateUseCaseProvider,
      Provider<SetFirmwareUpdateDateUseCase> setFirmwareUpdateDateUseCaseProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetConnectionState> getConnectionStateProvider) {
    this.homeViewModelMembersInjector = homeViewModelMembersInjector;
    this.reconnectDeviceUsecaseProvider = reconnectDeviceUsecaseProvider;
    this.getDeviceEditionUseCaseProvider = getDeviceEditionUseCaseProvider;
    this.setEqModeUsecaseProvider = setEqModeUsecaseProvider;
    this.getAllStatusUsecaseProvider = getAllStatusUsecaseProvider;
    this.getBatteryStatusUsecaseProvider = getBatteryStatusUsecaseProvider;
    this.getBatteryStatusNotificationUsecaseProvider = getBatteryStatusNotificationUsecaseProvider;
    this.getFirmwareUpdateStatusUsecaseProvider = getFirmwareUpdateStatusUsecaseProvider;
    this.getFirmwareUpdateProgressUsecaseProvider = getFirmwareUpdateProgressUsecaseProvider;
    this.startFirmwareUpdateUsecaseProvider = startFirmwareUpdateUsecaseProvider;
    this.installFirmwareUsecaseProvider = installFirmwareUsecaseProvider;
    this.removeProductUsecaseProvider = removeProductUsecaseProvider;
    this.getFirmwareUpdateDateUseCaseProvider = getFirmwareUpdateDateUseCaseProvider;
    this.setFirmwareUpdateDateUseCaseProvider = setFirmwareUpdateDateUseCaseProvider;
    this.getBTAdapterStateProvider = getBTAdapterStateProvider;
    this.getGPSLocationStateProvider = getGPSLocationStateProvider;
    this.disconnectDeviceUsecaseProvider = disconnectDeviceUsecaseProvider;
    this.getConnectionStateProvider = getConnectionStateProvider;
  }

  @Override
  public HomeViewModel get() {
    // Java evaluates constructor arguments left to right, so the providers are queried in field
    // order, reconnect first and connection state last. If any one throws, no view model is built
    // and the injector never runs.
    return MembersInjectors.injectMembers(
        homeViewModelMembersInjector,
        new HomeViewModel(
            reconnectDeviceUsecaseProvider.get(),
            getDeviceEditionUseCaseProvider.get(),
            setEqModeUsecaseProvider.get(),
            getAllStatusUsecaseProvider.get(),
            getBatteryStatusUsecaseProvider.get(),
            getBatteryStatusNotificationUsecaseProvider.get(),
            getFirmwareUpdateStatusUsecaseProvider.get(),
            getFirmwareUpdateProgressUsecaseProvider.get(),
            startFirmwareUpdateUsecaseProvider.get(),
            installFirmwareUsecaseProvider.get(),
            removeProductUsecaseProvider.get(),
            getFirmwareUpdateDateUseCaseProvider.get(),
            setFirmwareUpdateDateUseCaseProvider.get(),
            getBTAdapterStateProvider.get(),
            getGPSLocationStateProvider.get(),
            disconnectDeviceUsecaseProvider.get(),
            getConnectionStateProvider.get()));
  }

  /**
   * Static entry point that hands every argument to the constructor unchanged. Java generics are
   * invariant and each Provider here has a different type argument, so passing two providers in
   * swapped positions does not compile.
   */
  public static Factory<HomeViewModel> create(
      MembersInjector<HomeViewModel> homeViewModelMembersInjector,
      Provider<ReconnectDeviceUsecase> reconnectDeviceUsecaseProvider,
      Provider<GetDeviceEditionUseCase> getDeviceEditionUseCaseProvider,
      Provider<SetEqModeUsecase> setEqModeUsecaseProvider,
      Provider<GetAllStatusUsecase> getAllStatusUsecaseProvider,
      Provider<GetBatteryStatusUsecase> getBatteryStatusUsecaseProvider,
      Provider<GetBatteryStatusNotificationUsecase> getBatteryStatusNotificationUsecaseProvider,
      Provider<GetFirmwareUpdateStatusUsecase> getFirmwareUpdateStatusUsecaseProvider,
      Provider<GetFirmwareUpdateProgressUsecase> getFirmwareUpdateProgressUsecaseProvider,
      Provider<StartFirmwareUpdateUsecase> startFirmwareUpdateUsecaseProvider,
      Provider<InstallFirmwareUsecase> installFirmwareUsecaseProvider,
      Provider<RemoveProductUsecase> removeProductUsecaseProvider,
      Provider<GetFirmwareUpdateDateUseCase> getFirmwareUpdateDateUseCaseProvider,
      Provider<SetFirmwareUpdateDateUseCase> setFirmwareUpdateDateUseCaseProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetConnectionState> getConnectionStateProvider) {
    return new HomeViewModel_Factory(
        homeViewModelMembersInjector,
        reconnectDeviceUsecaseProvider,
        getDeviceEditionUseCaseProvider,
        setEqModeUsecaseProvider,
        getAllStatusUsecaseProvider,
        getBatteryStatusUsecaseProvider,
        getBatteryStatusNotificationUsecaseProvider,
        getFirmwareUpdateStatusUsecaseProvider,
        getFirmwareUpdateProgressUsecaseProvider,
        startFirmwareUpdateUsecaseProvider,
        installFirmwareUsecaseProvider,
        removeProductUsecaseProvider,
        getFirmwareUpdateDateUseCaseProvider,
        setFirmwareUpdateDateUseCaseProvider,
        getBTAdapterStateProvider,
        getGPSLocationStateProvider,
        disconnectDeviceUsecaseProvider,
        getConnectionStateProvider);
  }
}
