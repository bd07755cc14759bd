/*
 * Dagger factory that produces the IBTRepository binding by calling AppModule.provideBTRepository
 * with a Context and a BluetoothManager. Both are drawn from their providers at the moment get is
 * called. A null result from the module method fails at once with a NullPointerException instead
 * of being injected.
 */
package com.daltanor.cherry.di;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.daltanor.cherry.repository.IBTRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideBTRepositoryFactory implements Factory<IBTRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BluetoothManager> bluetoothManagerProvider;

  public AppModule_ProvideBTRepositoryFactory(AppModule module,
      Provider<Context> contextProvider, Provider<BluetoothManager> bluetoothManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  @Override
  public IBTRepository get() {
    // Every get call runs the module method again, and the factory keeps no instance of its own.
    // The Context is resolved before the BluetoothManager.
    return Preconditions.checkNotNull(module.provideBTRepository(contextProvider.get(), bluetoothManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IBTRepository> create(AppModule module,
      Provider<Context> contextProvider, Provider<BluetoothManager> bluetoothManagerProvider) {
    return new AppModule_ProvideBTRepositoryFactory(module, contextProvider, bluetoothManagerProvider);
  }
}
