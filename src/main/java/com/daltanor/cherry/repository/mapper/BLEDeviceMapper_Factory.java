/*
 * Dagger factory that builds a BLEDeviceMapper from a BleScanner provider, resolving the scanner
 * only when get() creates each new mapper.
 */
package com.daltanor.cherry.repository.mapper;

import com.daltanor.bluetooth.BleScanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BLEDeviceMapper_Factory implements Factory<BLEDeviceMapper> {
  private final Provider<BleScanner> bleScannerProvider;

  public BLEDeviceMapper_Factory(Provider<BleScanner> bleScannerProvider) {
    this.bleScannerProvider = bleScannerProvider;
  }

  @Override
  public BLEDeviceMapper get() {
    return new BLEDeviceMapper(bleScannerProvider.get());
  }

  public static Factory<BLEDeviceMapper> create(Provider<BleScanner> bleScannerProvider) {
    return new BLEDeviceMapper_Factory(bleScannerProvider);
  }
}
