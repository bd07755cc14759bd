/*
 * Dagger factory for BleScanner: get resolves a BluetoothManager from its provider and passes it
 * to AppModule.provideBleScanner. Any null result is rejected before it can reach an injection
 * site.
 */
package com.daltanor.cherry.di;

import android.bluetooth.BluetoothManager;

import com.daltanor.bluetooth.BleScanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideBleScannerFactory implements Factory<BleScanner> {
  private final AppModule module;

  private final Provider<BluetoothManager> bluetoothManagerProvider;

  public AppModule_ProvideBleScannerFactory(AppModule module,
      Provider<BluetoothManager> bluetoothManagerProvider) {
    this.module = module;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  @Override
  public BleScanner get() {
    // The module method runs on every call, so repeated injections receive whatever that method
    // returns each time.
    return Preconditions.checkNotNull(module.provideBleScanner(bluetoothManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BleScanner> create(AppModule module,
      Provider<BluetoothManager> bluetoothManagerProvider) {
    return new AppModule_ProvideBleScannerFactory(module, bluetoothManagerProvider);
  }
}
