/*
 * Builds OTAStatusMapper objects for Dagger, pulling a FirmwareDataMapper from the injected
 * provider on each get call and passing it to the constructor.
 */
package com.daltanor.cherry.core.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OTAStatusMapper_Factory implements Factory<OTAStatusMapper> {
  private final Provider<FirmwareDataMapper> firmwareDataMapperProvider;

  public OTAStatusMapper_Factory(Provider<FirmwareDataMapper> firmwareDataMapperProvider) {
    this.firmwareDataMapperProvider = firmwareDataMapperProvider;
  }

  @Override
  public OTAStatusMapper get() {
    // The provider is asked again on every call, so sharing of the FirmwareDataMapper depends on
    // how that provider is bound.
    return new OTAStatusMapper(firmwareDataMapperProvider.get());
  }

  public static Factory<OTAStatusMapper> create(
      Provider<FirmwareDataMapper> firmwareDataMapperProvider) {
    // Unlike the argument-free mapper factories, each create call makes a new factory object
    // because this one carries a provider.
    return new OTAStatusMapper_Factory(firmwareDataMapperProvider);
  }
}
