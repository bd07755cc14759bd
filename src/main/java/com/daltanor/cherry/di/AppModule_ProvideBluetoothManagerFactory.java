/*
 * Dagger factory that obtains a BluetoothManager by passing the provided Context to
 * AppModule.provideBluetoothManager each time get is called.
 */
package com.daltanor.cherry.di;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideBluetoothManagerFactory implements Factory<BluetoothManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideBluetoothManagerFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BluetoothManager get() {
    // checkNotNull throws a NullPointerException with the given message if the module returns
    // null, so a missing manager surfaces here.
    return Preconditions.checkNotNull(module.provideBluetoothManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BluetoothManager> create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideBluetoothManagerFactory(module, contextProvider);
  }
}
