/*
 * Supplies BaseModelFactory by constructor injection alone: get() asks the application, Bluetooth
 * repository and location repository providers for one value each and passes them in that order to
 * a new instance. No members injector runs afterwards, unlike the other factories in this package.
 */
package com.daltanor.cherry.core.base;

import com.daltanor.cherry.AndroidApplication;
import com.daltanor.cherry.repository.IBTRepository;
import com.daltanor.cherry.repository.ILocationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModelFactory_Factory implements Factory<BaseModelFactory> {
  private final Provider<AndroidApplication> applicationProvider;

  private final Provider<IBTRepository> btRepositoryProvider;

  private final Provider<ILocationRepository> locationRepositoryProvider;

  public BaseModelFactory_Factory(Provider<AndroidApplication> applicationProvider,
      Provider<IBTRepository> btRepositoryProvider,
      Provider<ILocationRepository> locationRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.btRepositoryProvider = btRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public BaseModelFactory get() {
    // Each call builds a new instance; whether the arguments are shared between instances depends
    // on how the providers scope their values.
    return new BaseModelFactory(applicationProvider.get(), btRepositoryProvider.get(), locationRepositoryProvider.get());
  }

  public static Factory<BaseModelFactory> create(Provider<AndroidApplication> applicationProvider,
      Provider<IBTRepository> btRepositoryProvider,
      Provider<ILocationRepository> locationRepositoryProvider) {
    return new BaseModelFactory_Factory(applicationProvider, btRepositoryProvider, locationRepositoryProvider);
  }
}
