/*
 * Dagger factory that builds a BTRepository from a Context provider and a BluetoothManager
 * provider. Both providers are stored untouched and queried only when get() runs.
 */
package com.daltanor.cherry.repository;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BTRepository_Factory implements Factory<BTRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<BluetoothManager> bluetoothManagerProvider;

  public BTRepository_Factory(Provider<Context> contextProvider,
      Provider<BluetoothManager> bluetoothManagerProvider) {
    this.contextProvider = contextProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  @Override
  public BTRepository get() {
    // Each call resolves both providers and returns a fresh repository.
    return new BTRepository(contextProvider.get(), bluetoothManagerProvider.get());
  }

  public static Factory<BTRepository> create(Provider<Context> contextProvider,
      Provider<BluetoothManager> bluetoothManagerProvider) {
    return new BTRepository_Factory(contextProvider, bluetoothManagerProvider);
  }
}
