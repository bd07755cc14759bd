/*
 * Dagger factory that builds a BLEScannerRepository from the BluetoothManager, a BleScanner and a
 * BLEDeviceMapper. Providers are stored at construction and only resolved inside get(), which
 * creates a new repository on each call.
 */
package com.daltanor.cherry.repository;

import android.bluetooth.BluetoothManager;

import com.daltanor.bluetooth.BleScanner;
import com.daltanor.cherry.repository.mapper.BLEDeviceMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BLEScannerRepository_Factory implements Factory<BLEScannerRepository> {
  private final Provider<BluetoothManager> bluetoothManagerProvider;

  private final Provider<BleScanner> bleScannerProvider;

  private final Provider<BLEDeviceMapper> bleDeviceMapperProvider;

  public BLEScannerRepository_Factory(Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<BleScanner> bleScannerProvider,
      Provider<BLEDeviceMapper> bleDeviceMapperProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.bleScannerProvider = bleScannerProvider;
    this.bleDeviceMapperProvider = bleDeviceMapperProvider;
  }

  @Override
  public BLEScannerRepository get() {
    // Argument order follows the repository constructor: manager, scanner, then mapper; instance
    // sharing depends on the providers' scoping.
    return new BLEScannerRepository(bluetoothManagerProvider.get(), bleScannerProvider.get(), bleDeviceMapperProvider.get());
  }

  public static Factory<BLEScannerRepository> create(
      Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<BleScanner> bleScannerProvider,
      Provider<BLEDeviceMapper> bleDeviceMapperProvider) {
    return new BLEScannerRepository_Factory(bluetoothManagerProvider, bleScannerProvider, bleDeviceMapperProvider);
  }
}
