/*
 * Dagger factory for the IDeviceRepository binding. It holds eight providers: Context,
 * BluetoothManager, and six mappers that turn device data into status, battery, audio, firmware,
 * serial-number and over-the-air results. On each get call it resolves all eight and hands them to
 * AppModule.provideDeviceRepository. A null repository from the module is rejected with a
 * NullPointerException. No repository is cached, so any sharing comes from how the component binds
 * this factory.
 */
package com.daltanor.cherry.di;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.daltanor.cherry.core.mapper.AudioStatusMapper;
import com.daltanor.cherry.core.mapper.BatteryStatusMapper;
import com.daltanor.cherry.core.mapper.DeviceStatusMapper;
import com.daltanor.cherry.core.mapper.FirmwareDataMapper;
import com.daltanor.cherry.core.mapper.OTAStatusMapper;
import com.daltanor.cherry.core.mapper.SerialNumberDataMapper;
import com.daltanor.cherry.repository.IDeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDeviceRepositoryFactory implements Factory<IDeviceRepository> {
  /**
   * The module instance whose provideDeviceRepository method does the actual construction.
   */
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BluetoothManager> bluetoothManagerProvider;

  private final Provider<FirmwareDataMapper> firmwareDataMapperProvider;

  private final Provider<SerialNumberDataMapper> serialNumberDataMapperProvider;

  private final Provider<DeviceStatusMapper> deviceStatusMapperProvider;

  private final Provider<BatteryStatusMapper> batteryStatusMapperProvider;

  private final Provider<AudioStatusMapper> audioStatusMapperProvider;

  private final Provider<OTAStatusMapper> otaStatusMapperProvider;

  /**
   * The parameter order here matches create and the module method's argument order. Every provider
   * is only stored, and none is queried until get runs.
   */
  public AppModule_ProvideDeviceRepositoryFactory(AppModule module,
      Provider<Context> contextProvider, Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<FirmwareDataMapper> firmwareDataMapperProvider,
      Provider<SerialNumberDataMapper> serialNumberDataMapperProvider,
      Provider<DeviceStatusMapper> deviceStatusMapperProvider,
      Provider<BatteryStatusMapper> batteryStatusMapperProvider,
      Provider<AudioStatusMapper> audioStatusMapperProvider,
      Provider<OTAStatusMapper> otaStatusMapperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.firmwareDataMapperProvider = firmwareDataMapperProvider;
    this.serialNumberDataMapperProvider = serialNumberDataMapperProvider;
    this.deviceStatusMapperProvider = deviceStatusMapperProvider;
    this.batteryStatusMapperProvider = batteryStatusMapperProvider;
    this.audioStatusMapperProvider = audioStatusMapperProvider;
    this.otaStatusMapperProvider = otaStatusMapperProvider;
  }

  @Override
  public IDeviceRepository get() {
    // The providers are resolved left to right in the module method's parameter order: context,
    // Bluetooth manager, then the firmware, serial-number, device, battery, audio and OTA mappers.
    // An exception from any provider stops the build before the module method is reached.
    return Preconditions.checkNotNull(module.provideDeviceRepository(contextProvider.get(), bluetoothManagerProvider.get(), firmwareDataMapperProvider.get(), serialNumberDataMapperProvider.get(), deviceStatusMapperProvider.get(), batteryStatusMapperProvider.get(), audioStatusMapperProvider.get(), otaStatusMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory per call, wiring the same providers in the same order as the
   * constructor.
   */
  public static Factory<IDeviceRepository> create(AppModule module,
      Provider<Context> contextProvider, Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<FirmwareDataMapper> firmwareDataMapperProvider,
      Provider<SerialNumberDataMapper> serialNumberDataMapperProvider,
      Provider<DeviceStatusMapper> deviceStatusMapperProvider,
      Provider<BatteryStatusMapper> batteryStatusMapperProvider,
      Provider<AudioStatusMapper> audioStatusMapperProvider,
      Provider<OTAStatusMapper> otaStatusMapperProvider) {
    return new AppModule_ProvideDeviceRepositoryFactory(module, contextProvider, bluetoothManagerProvider, firmwareDataMapperProvider, serialNumberDataMapperProvider, deviceStatusMapperProvider, batteryStatusMapperProvider, audioStatusMapperProvider, otaStatusMapperProvider);
  }
}
