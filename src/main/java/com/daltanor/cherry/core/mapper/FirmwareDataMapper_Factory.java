/*
 * Provides FirmwareDataMapper to Dagger through a single shared factory object that creates a new
 * mapper on every get call.
 */
package com.daltanor.cherry.core.mapper;

import dagger.internal.Factory;

public final class FirmwareDataMapper_Factory implements Factory<FirmwareDataMapper> {
  private static final FirmwareDataMapper_Factory INSTANCE = new FirmwareDataMapper_Factory();

  @Override
  public FirmwareDataMapper get() {
    return new FirmwareDataMapper();
  }

  public static Factory<FirmwareDataMapper> create() {
    return INSTANCE;
  }
}
