/*
 * Dagger factory for IScannerRepository. Each get call resolves a BluetoothManager, a BleScanner
 * and a BLEDeviceMapper and passes them to AppModule.provideScanner, which builds the repository.
 * A null repository is refused with a NullPointerException.
 */
package com.daltanor.cherry.di;

import android.bluetooth.BluetoothManager;

import com.daltanor.bluetooth.BleScanner;
import com.daltanor.cherry.repository.IScannerRepository;
import com.daltanor.cherry.repository.mapper.BLEDeviceMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideScannerFactory implements Factory<IScannerRepository> {
  private final AppModule module;

  private final Provider<BluetoothManager> bluetoothManagerProvider;

  private final Provider<BleScanner> bleScannerProvider;

  /**
   * Mapper handed to the module method along with the manager and the scanner.
   */
  private final Provider<BLEDeviceMapper> bleDeviceMapperProvider;

  public AppModule_ProvideScannerFactory(AppModule module,
      Provider<BluetoothManager> bluetoothManagerProvider, Provider<BleScanner> bleScannerProvider,
      Provider<BLEDeviceMapper> bleDeviceMapperProvider) {
    this.module = module;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.bleScannerProvider = bleScannerProvider;
    this.bleDeviceMapperProvider = bleDeviceMapperProvider;
  }

  @Override
  public IScannerRepository get() {
    // The dependencies are resolved in the order manager, scanner, mapper. Each call runs the
    // module method again, so any single shared instance must come from the component's scoping.
    return Preconditions.checkNotNull(module.provideScanner(bluetoothManagerProvider.get(), bleScannerProvider.get(), bleDeviceMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IScannerRepository> create(AppModule module,
      Provider<BluetoothManager> bluetoothManagerProvider, Provider<BleScanner> bleScannerProvider,
      Provider<BLEDeviceMapper> bleDeviceMapperProvider) {
    // Each create call returns a new factory holding the same three providers.
    return new AppModule_ProvideScannerFactory(module, bluetoothManagerProvider, bleScannerProvider, bleDeviceMapperProvider);
  }
}
