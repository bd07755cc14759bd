/*
 * Hands Dagger one shared factory object, and its get method returns a newly constructed
 * DeviceStatusMapper each time it is called.
 */
package com.daltanor.cherry.core.mapper;

import dagger.internal.Factory;

public final class DeviceStatusMapper_Factory implements Factory<DeviceStatusMapper> {
  private static final DeviceStatusMapper_Factory INSTANCE = new DeviceStatusMapper_Factory();

  @Override
  public DeviceStatusMapper get() {
    return new DeviceStatusMapper();
  }

  public static Factory<DeviceStatusMapper> create() {
    return INSTANCE;
  }
}
