/*
 * Dagger factory that builds a BLEDeviceRepository from eight providers: an Android Context, the
 * BluetoothManager and six data mappers. The constructor and the static create method only store
 * the providers, and nothing is resolved until get() is called. Each get() call asks every
 * provider for a value and passes the values to the repository constructor in a fixed order.
 * Whether dependencies are shared between repositories therefore depends on each provider's own
 * scoping, not on this factory.
 */
package com.daltanor.cherry.repository;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.daltanor.cherry.core.mapper.AudioStatusMapper;
import com.daltanor.cherry.core.mapper.BatteryStatusMapper;
import com.daltanor.cherry.core.mapper.DeviceStatusMapper;
import com.daltanor.cherry.core.mapper.FirmwareDataMapper;
import com.daltanor.cherry.core.mapper.OTAStatusMapper;
import com.daltanor.cherry.core.mapper.SerialNumberDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BLEDeviceRepository_Factory implements Factory<BLEDeviceRepository> {
  private final Provider<Context> ctxProvider;

  private final Provider<BluetoothManager> bluetoothManagerProvider;

  private final Provider<FirmwareDataMapper> firmwareDataMapperProvider;

  private final Provider<SerialNumberDataMapper> serialNumberDataMapperProvider;

  private final Provider<DeviceStatusMapper> deviceStatusMapperProvider;

  private final Provider<BatteryStatusMapper> batteryStatusMapperProvider;

  private final Provider<AudioStatusMapper> audioStatusMapperProvider;

  private final Provider<OTAStatusMapper> otaStatusMapperProvider;

  /**
   * Stores the providers without calling any of them, so the factory can be wired into the graph
   * before any dependency has been created.
   */
  public BLEDeviceRepository_Factory(Provider<Context> ctxProvider,
      Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<FirmwareDataMapper> firmwareDataMapperProvider,
      Provider<SerialNumberDataMapper> serialNumberDataMapperProvider,
      Provider<DeviceStatusMapper> deviceStatusMapperProvider,
      Provider<BatteryStatusMapper> batteryStatusMapperProvider,
      Provider<AudioStatusMapper> audioStatusMapperProvider,
      Provider<OTAStatusMapper> otaStatusMapperProvider) {
    this.ctxProvider = ctxProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.firmwareDataMapperProvider = firmwareDataMapperProvider;
    this.serialNumberDataMapperProvider = serialNumberDataMapperProvider;
    this.deviceStatusMapperProvider = deviceStatusMapperProvider;
    this.batteryStatusMapperProvider = batteryStatusMapperProvider;
    this.audioStatusMapperProvider = audioStatusMapperProvider;
    this.otaStatusMapperProvider = otaStatusMapperProvider;
  }

  /**
   * Builds a new repository on every call. The argument order must match the BLEDeviceRepository
   * constructor: context, Bluetooth manager, then the firmware, serial number, device status,
   * battery, audio and OTA mappers. Swapping two providers of the same type would compile but hand
   * the repository the wrong mapper only if types matched, so keep this order aligned with the
   * constructor.
   */
  @Override
  public BLEDeviceRepository get() {
    return new BLEDeviceRepository(ctxProvider.get(), bluetoothManagerProvider.get(), firmwareDataMapperProvider.get(), serialNumberDataMapperProvider.get(), deviceStatusMapperProvider.get(), batteryStatusMapperProvider.get(), audioStatusMapperProvider.get(), otaStatusMapperProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, returned through the Factory interface so
   * callers depend only on get().
   */
  public static Factory<BLEDeviceRepository> create(Provider<Context> ctxProvider,
      Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<FirmwareDataMapper> firmwareDataMapperProvider,
      Provider<SerialNumberDataMapper> serialNumberDataMapperProvider,
      Provider<DeviceStatusMapper> deviceStatusMapperProvider,
      Provider<BatteryStatusMapper> batteryStatusMapperProvider,
      Provider<AudioStatusMapper> audioStatusMapperProvider,
      Provider<OTAStatusMapper> otaStatusMapperProvider) {
    return new BLEDeviceRepository_Factory(ctxProvider, bluetoothManagerProvider, firmwareDataMapperProvider, serialNumberDataMapperProvider, deviceStatusMapperProvider, batteryStatusMapperProvider, audioStatusMapperProvider, otaStatusMapperProvider);
  }
}
