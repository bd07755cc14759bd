/*
 * Builds and holds the app's dependency graph from one AppModule, then fills the injectable fields
 * of activities and fragments on request. The Builder must be given the module before build(); the
 * constructor then runs initialize once, which creates every Provider in dependency order so each
 * factory receives providers that already exist. Repositories, mappers, the database, the BLE
 * scanner and the ViewModel factory are wrapped in DoubleCheck, so one instance is shared for the
 * life of this component. Use cases and ViewModels are not wrapped, so no caching happens for them
 * here. Four ViewModel providers are collected into a class-keyed map for ViewModelFactory, and
 * each inject method hands its target to a prepared MembersInjector.
 */
package com.daltanor.cherry.di;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.daltanor.bluetooth.BleScanner;
import com.daltanor.cherry.AndroidApplication;
import com.daltanor.cherry.core.base.BaseActViewModel;
import com.daltanor.cherry.core.base.BaseActViewModel_Factory;
import com.daltanor.cherry.core.base.BaseActivity;
import com.daltanor.cherry.core.base.BaseActivity_MembersInjector;
import com.daltanor.cherry.core.base.DisconnectDeviceUsecase;
import com.daltanor.cherry.core.base.DisconnectDeviceUsecase_Factory;
import com.daltanor.cherry.core.base.GetBTAdapterState;
import com.daltanor.cherry.core.base.GetBTAdapterState_Factory;
import com.daltanor.cherry.core.base.GetConnectionState;
import com.daltanor.cherry.core.base.GetConnectionState_Factory;
import com.daltanor.cherry.core.base.GetGPSLocationState;
import com.daltanor.cherry.core.base.GetGPSLocationState_Factory;
import com.daltanor.cherry.core.mapper.AudioStatusMapper;
import com.daltanor.cherry.core.mapper.AudioStatusMapper_Factory;
import com.daltanor.cherry.core.mapper.BatteryStatusMapper;
import com.daltanor.cherry.core.mapper.BatteryStatusMapper_Factory;
import com.daltanor.cherry.core.mapper.DeviceStatusMapper;
import com.daltanor.cherry.core.mapper.DeviceStatusMapper_Factory;
import com.daltanor.cherry.core.mapper.FirmwareDataMapper;
import com.daltanor.cherry.core.mapper.FirmwareDataMapper_Factory;
import com.daltanor.cherry.core.mapper.OTAStatusMapper;
import com.daltanor.cherry.core.mapper.OTAStatusMapper_Factory;
import com.daltanor.cherry.core.mapper.SerialNumberDataMapper;
import com.daltanor.cherry.core.mapper.SerialNumberDataMapper_Factory;
import com.daltanor.cherry.di.viewmodel.ViewModelFactory;
import com.daltanor.cherry.di.viewmodel.ViewModelFactory_Factory;
import com.daltanor.cherry.repository.IBTRepository;
import com.daltanor.cherry.repository.IDeviceRepository;
import com.daltanor.cherry.repository.IHeadSetRepository;
import com.daltanor.cherry.repository.ILocationRepository;
import com.daltanor.cherry.repository.IScannerRepository;
import com.daltanor.cherry.repository.PrefRepository;
import com.daltanor.cherry.repository.PrefRepository_Factory;
import com.daltanor.cherry.repository.mapper.BLEDeviceMapper;
import com.daltanor.cherry.repository.mapper.BLEDeviceMapper_Factory;
import com.daltanor.cherry.repository.mapper.HeadSetDataMapper;
import com.daltanor.cherry.repository.mapper.HeadSetDataMapper_Factory;
import com.daltanor.cherry.ui.main.fragments.InstallFirmwareUsecase;
import com.daltanor.cherry.ui.main.fragments.InstallFirmwareUsecase_Factory;
import com.daltanor.cherry.ui.main.home.GetAllStatusUsecase;
import com.daltanor.cherry.ui.main.home.GetAllStatusUsecase_Factory;
import com.daltanor.cherry.ui.main.home.GetBatteryStatusNotificationUsecase;
import com.daltanor.cherry.ui.main.home.GetBatteryStatusNotificationUsecase_Factory;
import com.daltanor.cherry.ui.main.home.GetBatteryStatusUsecase;
import com.daltanor.cherry.ui.main.home.GetBatteryStatusUsecase_Factory;
import com.daltanor.cherry.ui.main.home.GetDeviceEditionUseCase;
import com.daltanor.cherry.ui.main.home.GetDeviceEditionUseCase_Factory;
import com.daltanor.cherry.ui.main.home.GetFirmwareUpdateDateUseCase;
import com.daltanor.cherry.ui.main.home.GetFirmwareUpdateDateUseCase_Factory;
import com.daltanor.cherry.ui.main.home.GetFirmwareUpdateProgressUsecase;
import com.daltanor.cherry.ui.main.home.GetFirmwareUpdateProgressUsecase_Factory;
import com.daltanor.cherry.ui.main.home.GetFirmwareUpdateStatusUsecase;
import com.daltanor.cherry.ui.main.home.GetFirmwareUpdateStatusUsecase_Factory;
import com.daltanor.cherry.ui.main.home.HomeViewModel;
import com.daltanor.cherry.ui.main.home.HomeViewModel_Factory;
import com.daltanor.cherry.ui.main.home.ReconnectDeviceUsecase;
import com.daltanor.cherry.ui.main.home.ReconnectDeviceUsecase_Factory;
import com.daltanor.cherry.ui.main.home.SetEqModeUsecase;
import com.daltanor.cherry.ui.main.home.SetEqModeUsecase_Factory;
import com.daltanor.cherry.ui.main.home.SetFirmwareUpdateDateUseCase;
import com.daltanor.cherry.ui.main.home.SetFirmwareUpdateDateUseCase_Factory;
import com.daltanor.cherry.ui.main.home.StartFirmwareUpdateUsecase;
import com.daltanor.cherry.ui.main.home.StartFirmwareUpdateUsecase_Factory;
import com.daltanor.cherry.ui.main.pair.ConnectDeviceUsecase;
import com.daltanor.cherry.ui.main.pair.ConnectDeviceUsecase_Factory;
import com.daltanor.cherry.ui.main.pair.GetScanResultsUsecase;
import com.daltanor.cherry.ui.main.pair.GetScanResultsUsecase_Factory;
import com.daltanor.cherry.ui.main.pair.PairActivity;
import com.daltanor.cherry.ui.main.pair.PairActivity_MembersInjector;
import com.daltanor.cherry.ui.main.pair.PairFragment;
import com.daltanor.cherry.ui.main.pair.PairFragment_MembersInjector;
import com.daltanor.cherry.ui.main.pair.PairViewModel;
import com.daltanor.cherry.ui.main.pair.PairViewModel_Factory;
import com.daltanor.cherry.ui.main.settings.CherryProductSettings;
import com.daltanor.cherry.ui.main.settings.CherryProductSettings_MembersInjector;
import com.daltanor.cherry.ui.main.settings.CherryProductSettings_ProductFragment_MembersInjector;
import com.daltanor.cherry.ui.main.settings.CherrySettings;
import com.daltanor.cherry.ui.main.settings.CherrySettings_SettingsFragment_MembersInjector;
import com.daltanor.cherry.ui.main.settings.GetInternetConnectionUseCase;
import com.daltanor.cherry.ui.main.settings.GetInternetConnectionUseCase_Factory;
import com.daltanor.cherry.ui.main.settings.GetProductUsecase;
import com.daltanor.cherry.ui.main.settings.GetProductUsecase_Factory;
import com.daltanor.cherry.ui.main.settings.RemoveProductUsecase;
import com.daltanor.cherry.ui.main.settings.RemoveProductUsecase_Factory;
import com.daltanor.cherry.ui.main.settings.SetAutoPauseUsecase;
import com.daltanor.cherry.ui.main.settings.SetAutoPauseUsecase_Factory;
import com.daltanor.cherry.ui.main.settings.SetAutoShutoffUsecase;
import com.daltanor.cherry.ui.main.settings.SetAutoShutoffUsecase_Factory;
import com.daltanor.cherry.ui.main.splash.GetProductPairedUsecase;
import com.daltanor.cherry.ui.main.splash.GetProductPairedUsecase_Factory;
import com.daltanor.cherry.ui.main.splash.SplashActivity;
import com.daltanor.cherry.ui.main.splash.SplashActivity_MembersInjector;
import com.daltanor.cherry.ui.main.splash.SplashViewModel;
import com.daltanor.cherry.ui.main.splash.SplashViewModel_Factory;
import com.daltanor.database.AppDb;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * The unchecked and rawtypes warnings are suppressed because initialize casts typed providers to
 * raw Provider when binding concrete ViewModels and the ViewModelFactory to their supertypes.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerApplicationComponent implements ApplicationComponent {
  // Cached through DoubleCheck, so every consumer that takes a Context from this component gets
  // the same object from AppModule.
  private Provider<Context> provideApplicationContextProvider;

  private Provider<BluetoothManager> provideBluetoothManagerProvider;

  private Provider<IBTRepository> provideBTRepositoryProvider;

  private Provider<GetBTAdapterState> getBTAdapterStateProvider;

  private Provider<ILocationRepository> provideLocationRepositoryProvider;

  private Provider<GetGPSLocationState> getGPSLocationStateProvider;

  // Assigned late in initialize, just before prefRepositoryProvider, which is its only consumer in
  // this class.
  private Provider<String> provideFileNameProvider;

  private Provider<FirmwareDataMapper> firmwareDataMapperProvider;

  private Provider<SerialNumberDataMapper> serialNumberDataMapperProvider;

  private Provider<DeviceStatusMapper> deviceStatusMapperProvider;

  private Provider<BatteryStatusMapper> batteryStatusMapperProvider;

  private Provider<AudioStatusMapper> audioStatusMapperProvider;

  private Provider<OTAStatusMapper> oTAStatusMapperProvider;

  // The most widely shared node: every device use case, the settings fragment injector and the
  // Home and Pair ViewModels reach the headset through this single cached repository.
  private Provider<IDeviceRepository> provideDeviceRepositoryProvider;

  private Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider;

  private Provider<GetConnectionState> getConnectionStateProvider;

  private Provider<BaseActViewModel> baseActViewModelProvider;

  // Holds the same object as baseActViewModelProvider, seen as a Provider<ViewModel> so it can be
  // stored in the ViewModel map.
  private Provider<ViewModel> bindsBaseActViewModelProvider;

  private Provider<BleScanner> provideBleScannerProvider;

  private Provider<BLEDeviceMapper> bLEDeviceMapperProvider;

  private Provider<IScannerRepository> provideScannerProvider;

  private Provider<GetScanResultsUsecase> getScanResultsUsecaseProvider;

  private Provider<AppDb> provideAppDatabase$app_releaseProvider;

  private Provider<HeadSetDataMapper> headSetDataMapperProvider;

  private Provider<IHeadSetRepository> provideHeadSetRepositoryProvider;

  private Provider<ConnectDeviceUsecase> connectDeviceUsecaseProvider;

  private Provider<PairViewModel> pairViewModelProvider;

  private Provider<ViewModel> bindsPairViewModelProvider;

  private Provider<ReconnectDeviceUsecase> reconnectDeviceUsecaseProvider;

  private Provider<GetDeviceEditionUseCase> getDeviceEditionUseCaseProvider;

  private Provider<SetEqModeUsecase> setEqModeUsecaseProvider;

  private Provider<GetAllStatusUsecase> getAllStatusUsecaseProvider;

  private Provider<GetBatteryStatusUsecase> getBatteryStatusUsecaseProvider;

  private Provider<GetBatteryStatusNotificationUsecase> getBatteryStatusNotificationUsecaseProvider;

  private Provider<GetFirmwareUpdateStatusUsecase> getFirmwareUpdateStatusUsecaseProvider;

  private Provider<GetFirmwareUpdateProgressUsecase> getFirmwareUpdateProgressUsecaseProvider;

  private Provider<StartFirmwareUpdateUsecase> startFirmwareUpdateUsecaseProvider;

  private Provider<InstallFirmwareUsecase> installFirmwareUsecaseProvider;

  // Not wrapped in DoubleCheck, so each get goes straight to PrefRepository_Factory with the
  // cached Context and file name.
  private Provider<PrefRepository> prefRepositoryProvider;

  private Provider<GetFirmwareUpdateDateUseCase> getFirmwareUpdateDateUseCaseProvider;

  private Provider<SetFirmwareUpdateDateUseCase> setFirmwareUpdateDateUseCaseProvider;

  private Provider<HomeViewModel> homeViewModelProvider;

  private Provider<ViewModel> bindsHomeViewModelProvider;

  private Provider<GetProductPairedUsecase> getProductPairedUsecaseProvider;

  private Provider<SplashViewModel> splashViewModelProvider;

  private Provider<ViewModel> bindsSplashViewModelProvider;

  // Maps each of the four ViewModel classes to the provider that builds it; ViewModelFactory
  // receives this map as its only dependency.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  // The same cached ViewModelFactory, upcast to the AndroidX factory type that the activity and
  // fragment injectors expect.
  private Provider<ViewModelProvider.Factory> bindViewModelFactory$app_releaseProvider;

  // Members injectors are built once in initialize and reused on every inject call, so the
  // providers they capture are fixed at construction.
  private MembersInjector<PairActivity> pairActivityMembersInjector;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private Provider<RemoveProductUsecase> removeProductUsecaseProvider;

  private MembersInjector<CherryProductSettings> cherryProductSettingsMembersInjector;

  private Provider<GetProductUsecase> getProductUsecaseProvider;

  private Provider<GetInternetConnectionUseCase> getInternetConnectionUseCaseProvider;

  private Provider<SetAutoPauseUsecase> setAutoPauseUsecaseProvider;

  private Provider<SetAutoShutoffUsecase> setAutoShutoffUsecaseProvider;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private MembersInjector<PairFragment> pairFragmentMembersInjector;

  private MembersInjector<CherrySettings.SettingsFragment> settingsFragmentMembersInjector;

  private MembersInjector<CherryProductSettings.ProductFragment> productFragmentMembersInjector;

  // Reachable only through Builder.build, which has already rejected a missing AppModule, so
  // initialize can read builder.appModule without a null check.
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Order matters: each create call captures the current value of the provider fields passed to
  // it, so a field read before its own assignment would be captured as null. For example,
  // provideFileNameProvider is assigned just before prefRepositoryProvider, which reads it, and
  // oTAStatusMapperProvider comes after firmwareDataMapperProvider. Any new binding must be added
  // below everything it depends on.
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck calls the AppModule factory on the first get and returns that cached result
    // afterwards.
    this.provideApplicationContextProvider = DoubleCheck.provider(AppModule_ProvideApplicationContextFactory.create(builder.appModule));
    this.provideBluetoothManagerProvider = DoubleCheck.provider(AppModule_ProvideBluetoothManagerFactory.create(builder.appModule, provideApplicationContextProvider));
    // Left unwrapped, so each use case built from it gets whatever the module method returns on
    // that call, with the cached Context and BluetoothManager as inputs.
    this.provideBTRepositoryProvider = AppModule_ProvideBTRepositoryFactory.create(builder.appModule, provideApplicationContextProvider, provideBluetoothManagerProvider);
    // The noOp members injector means no field injection runs on the created use case; only its
    // constructor arguments are supplied.
    this.getBTAdapterStateProvider = GetBTAdapterState_Factory.create(MembersInjectors.noOp(), provideBTRepositoryProvider);
    this.provideLocationRepositoryProvider = AppModule_ProvideLocationRepositoryFactory.create(builder.appModule, provideApplicationContextProvider);
    this.getGPSLocationStateProvider = GetGPSLocationState_Factory.create(MembersInjectors.noOp(), provideLocationRepositoryProvider);
    this.firmwareDataMapperProvider = DoubleCheck.provider(FirmwareDataMapper_Factory.create());
    this.serialNumberDataMapperProvider = DoubleCheck.provider(SerialNumberDataMapper_Factory.create());
    this.deviceStatusMapperProvider = DoubleCheck.provider(DeviceStatusMapper_Factory.create());
    this.batteryStatusMapperProvider = DoubleCheck.provider(BatteryStatusMapper_Factory.create());
    this.audioStatusMapperProvider = DoubleCheck.provider(AudioStatusMapper_Factory.create());
    // Depends on firmwareDataMapperProvider, so the cached FirmwareDataMapper is shared between
    // this mapper and the device repository below.
    this.oTAStatusMapperProvider = DoubleCheck.provider(OTAStatusMapper_Factory.create(firmwareDataMapperProvider));
    // Takes the context, BluetoothManager and all six cached mappers; being cached, the whole
    // device state behind it is one object across every screen.
    this.provideDeviceRepositoryProvider = DoubleCheck.provider(AppModule_ProvideDeviceRepositoryFactory.create(builder.appModule, provideApplicationContextProvider, provideBluetoothManagerProvider, firmwareDataMapperProvider, serialNumberDataMapperProvider, deviceStatusMapperProvider, batteryStatusMapperProvider, audioStatusMapperProvider, oTAStatusMapperProvider));
    this.disconnectDeviceUsecaseProvider = DisconnectDeviceUsecase_Factory.create(MembersInjectors.noOp(), provideDeviceRepositoryProvider);
    this.getConnectionStateProvider = GetConnectionState_Factory.create(MembersInjectors.noOp(), provideDeviceRepositoryProvider);
    this.baseActViewModelProvider = BaseActViewModel_Factory.create(MembersInjectors.noOp(), getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getConnectionStateProvider);
    // A raw cast rather than a new provider, so the map entry and the typed field produce
    // identical results.
    this.bindsBaseActViewModelProvider = (Provider) baseActViewModelProvider;
    // The BleScanner is cached and passed to both the BLE device mapper and the scanner
    // repository, so both work against the same scanner.
    this.provideBleScannerProvider = DoubleCheck.provider(AppModule_ProvideBleScannerFactory.create(builder.appModule, provideBluetoothManagerProvider));
    this.bLEDeviceMapperProvider = DoubleCheck.provider(BLEDeviceMapper_Factory.create(provideBleScannerProvider));
    this.provideScannerProvider = DoubleCheck.provider(AppModule_ProvideScannerFactory.create(builder.appModule, provideBluetoothManagerProvider, provideBleScannerProvider, bLEDeviceMapperProvider));
    this.getScanResultsUsecaseProvider = GetScanResultsUsecase_Factory.create(MembersInjectors.noOp(), provideScannerProvider);
    // The database is opened through AppModule once and reused; only the headset repository in
    // this class consumes it.
    this.provideAppDatabase$app_releaseProvider = DoubleCheck.provider(AppModule_ProvideAppDatabase$app_releaseFactory.create(builder.appModule, provideApplicationContextProvider));
    this.headSetDataMapperProvider = DoubleCheck.provider(HeadSetDataMapper_Factory.create());
    this.provideHeadSetRepositoryProvider = DoubleCheck.provider(AppModule_ProvideHeadSetRepositoryFactory.create(builder.appModule, provideApplicationContextProvider, provideAppDatabase$app_releaseProvider, headSetDataMapperProvider));
    // Connecting needs both the live device repository and the stored headset repository, plus the
    // Context.
    this.connectDeviceUsecaseProvider = ConnectDeviceUsecase_Factory.create(MembersInjectors.noOp(), provideDeviceRepositoryProvider, provideHeadSetRepositoryProvider, provideApplicationContextProvider);
    // Receives the same four providers as BaseActViewModel (adapter state, GPS state, disconnect,
    // connection state) ahead of its own scan and connect use cases.
    this.pairViewModelProvider = PairViewModel_Factory.create(MembersInjectors.noOp(), getScanResultsUsecaseProvider, connectDeviceUsecaseProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getConnectionStateProvider);
    this.bindsPairViewModelProvider = (Provider) pairViewModelProvider;
    this.reconnectDeviceUsecaseProvider = ReconnectDeviceUsecase_Factory.create(MembersInjectors.noOp(), provideDeviceRepositoryProvider, provideBTRepositoryProvider, provideHeadSetRepositoryProvider);
    this.getDeviceEditionUseCaseProvider = GetDeviceEditionUseCase_Factory.create(MembersInjectors.noOp(), provideHeadSetRepositoryProvider);
    this.setEqModeUsecaseProvider = SetEqModeUsecase_Factory.create(MembersInjectors.noOp(), provideDeviceRepositoryProvider);
    this.getAllStatusUsecaseProvider = GetAllStatusUsecase_Factory.create(MembersInjectors.noOp(), provideDeviceRepositoryProvider);
    this.getBatteryStatusUsecaseProvider = GetBatteryStatusUsecase_Factory.create(MembersInjectors.noOp(), provideDeviceRepositoryProvider);
    this.getBatteryStatusNotificationUsecaseProvider = GetBatteryStatusNotificationUsecase_Factory.create(MembersInjectors.noOp(), provideDeviceRepositoryProvider);
    this.getFirmwareUpdateStatusUsecaseProvider = GetFirmwareUpdateStatusUsecase_Factory.create(MembersInjectors.noOp(), provideDeviceRepositoryProvider);
    this.getFirmwareUpdateProgressUsecaseProvider = GetFirmwareUpdateProgressUsecase_Factory.create(MembersInjectors.noOp(), provideDeviceRepositoryProvider);
    this.startFirmwareUpdateUsecaseProvider = StartFirmwareUpdateUsecase_Factory.create(MembersInjectors.noOp(), provideDeviceRepositoryProvider);
    this.installFirmwareUsecaseProvider = InstallFirmwareUsecase_Factory.create(MembersInjectors.noOp(), provideDeviceRepositoryProvider);
    // Used twice: by HomeViewModel and by the CherryProductSettings members injector.
    this.removeProductUsecaseProvider = RemoveProductUsecase_Factory.create(MembersInjectors.noOp(), provideDeviceRepositoryProvider, provideHeadSetRepositoryProvider);
    this.provideFileNameProvider = DoubleCheck.provider(AppModule_ProvideFileNameFactory.create(builder.appModule));
    this.prefRepositoryProvider = PrefRepository_Factory.create(provideApplicationContextProvider, provideFileNameProvider);
    this.getFirmwareUpdateDateUseCaseProvider = GetFirmwareUpdateDateUseCase_Factory.create(MembersInjectors.noOp(), prefRepositoryProvider);
    this.setFirmwareUpdateDateUseCaseProvider = SetFirmwareUpdateDateUseCase_Factory.create(MembersInjectors.noOp(), prefRepositoryProvider);
    // Seventeen providers in total; the first thirteen are Home-specific and the last four are the
    // same base set given to the Base, Pair and Splash ViewModels.
    this.homeViewModelProvider = HomeViewModel_Factory.create(MembersInjectors.noOp(), reconnectDeviceUsecaseProvider, getDeviceEditionUseCaseProvider, setEqModeUsecaseProvider, getAllStatusUsecaseProvider, getBatteryStatusUsecaseProvider, getBatteryStatusNotificationUsecaseProvider, getFirmwareUpdateStatusUsecaseProvider, getFirmwareUpdateProgressUsecaseProvider, startFirmwareUpdateUsecaseProvider, installFirmwareUsecaseProvider, removeProductUsecaseProvider, getFirmwareUpdateDateUseCaseProvider, setFirmwareUpdateDateUseCaseProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getConnectionStateProvider);
    this.bindsHomeViewModelProvider = (Provider) homeViewModelProvider;
    this.getProductPairedUsecaseProvider = GetProductPairedUsecase_Factory.create(MembersInjectors.noOp(), provideHeadSetRepositoryProvider);
    this.splashViewModelProvider = SplashViewModel_Factory.create(MembersInjectors.noOp(), getProductPairedUsecaseProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getConnectionStateProvider);
    this.bindsSplashViewModelProvider = (Provider) splashViewModelProvider;
    // The builder is sized for four entries and exactly four classes are put; a class requested
    // from ViewModelFactory must be one of these keys to have a provider here.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(4).put(BaseActViewModel.class, bindsBaseActViewModelProvider).put(PairViewModel.class, bindsPairViewModelProvider).put(HomeViewModel.class, bindsHomeViewModelProvider).put(SplashViewModel.class, bindsSplashViewModelProvider).build();
    // Cached, so every activity and fragment shares one ViewModelFactory and the one map above.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    this.bindViewModelFactory$app_releaseProvider = ((Provider) viewModelFactoryProvider);
    // Pair, Base and Splash activities and PairFragment are given only the ViewModelFactory
    // provider; their ViewModels are built on demand through it.
    this.pairActivityMembersInjector = PairActivity_MembersInjector.create(bindViewModelFactory$app_releaseProvider);
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(bindViewModelFactory$app_releaseProvider);
    // This activity is given the remove-product use case provider directly rather than a ViewModel
    // factory.
    this.cherryProductSettingsMembersInjector = CherryProductSettings_MembersInjector.create(removeProductUsecaseProvider);
    this.getProductUsecaseProvider = GetProductUsecase_Factory.create(MembersInjectors.noOp(), provideHeadSetRepositoryProvider);
    this.getInternetConnectionUseCaseProvider = GetInternetConnectionUseCase_Factory.create(MembersInjectors.noOp(), provideApplicationContextProvider);
    this.setAutoPauseUsecaseProvider = SetAutoPauseUsecase_Factory.create(MembersInjectors.noOp(), provideDeviceRepositoryProvider);
    this.setAutoShutoffUsecaseProvider = SetAutoShutoffUsecase_Factory.create(MembersInjectors.noOp(), provideDeviceRepositoryProvider);
    this.splashActivityMembersInjector = SplashActivity_MembersInjector.create(bindViewModelFactory$app_releaseProvider);
    this.pairFragmentMembersInjector = PairFragment_MembersInjector.create(bindViewModelFactory$app_releaseProvider);
    // The settings fragment takes six use case providers directly, so any change to their
    // constructors only affects this wiring and SettingsFragment's fields.
    this.settingsFragmentMembersInjector = CherrySettings_SettingsFragment_MembersInjector.create(getAllStatusUsecaseProvider, setAutoPauseUsecaseProvider, setAutoShutoffUsecaseProvider, getConnectionStateProvider, getProductUsecaseProvider, getInternetConnectionUseCaseProvider);
    // Reuses the connection-state and get-product providers created for the settings fragment, so
    // it must stay after both assignments.
    this.productFragmentMembersInjector = CherryProductSettings_ProductFragment_MembersInjector.create(getConnectionStateProvider, getProductUsecaseProvider);
  }

  @Override
  public void inject(AndroidApplication androidApplication) {
    // The application object has nothing to inject, so a no-op injector is used; the call still
    // gives the component a single entry point for it.
    MembersInjectors.<AndroidApplication>noOp().injectMembers(androidApplication);
  }

  @Override
  public void inject(PairActivity activity) {
    // Each inject method only forwards to the injector built in initialize; calling these before
    // construction finishes is impossible because initialize runs in the constructor.
    pairActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BaseActivity activity) {
    baseActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CherryProductSettings activity) {
    cherryProductSettingsMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SplashActivity activity) {
    splashActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PairFragment fragment) {
    pairFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CherrySettings.SettingsFragment fragment) {
    settingsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CherryProductSettings.ProductFragment fragment) {
    productFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    /**
     * Stays null until appModule is called; build checks it.
     */
    private AppModule appModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException naming the module class if appModule was never set, so a
     * component is never created without its module.
     */
    public ApplicationComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Preconditions.checkNotNull throws NullPointerException at once on null, so a null module
      // fails here rather than later in build; returning this allows chaining into build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
