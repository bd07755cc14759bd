/*
 * Gives Dagger a single shared factory whose get method constructs a fresh BatteryStatusMapper on
 * every call, so no mapper instance is reused.
 */
package com.daltanor.cherry.core.mapper;

import dagger.internal.Factory;

public final class BatteryStatusMapper_Factory implements Factory<BatteryStatusMapper> {
  private static final BatteryStatusMapper_Factory INSTANCE = new BatteryStatusMapper_Factory();

  @Override
  public BatteryStatusMapper get() {
    return new BatteryStatusMapper();
  }

  public static Factory<BatteryStatusMapper> create() {
    return INSTANCE;
  }
}
