/*
 * Supplies SerialNumberDataMapper objects to Dagger from a single shared factory object. Each get
 * call returns a freshly constructed mapper, never a cached one.
 */
package com.daltanor.cherry.core.mapper;

import dagger.internal.Factory;

public final class SerialNumberDataMapper_Factory implements Factory<SerialNumberDataMapper> {
  private static final SerialNumberDataMapper_Factory INSTANCE = new SerialNumberDataMapper_Factory();

  @Override
  public SerialNumberDataMapper get() {
    return new SerialNumberDataMapper();
  }

  public static Factory<SerialNumberDataMapper> create() {
    return INSTANCE;
  }
}
