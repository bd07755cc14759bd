/*
 * Dagger factory for the no-argument HeadSetDataMapper. create() always returns one shared,
 * stateless factory instance, while each get() call constructs a new mapper.
 */
package com.daltanor.cherry.repository.mapper;

import dagger.internal.Factory;

public final class HeadSetDataMapper_Factory implements Factory<HeadSetDataMapper> {
  private static final HeadSetDataMapper_Factory INSTANCE = new HeadSetDataMapper_Factory();

  @Override
  public HeadSetDataMapper get() {
    return new HeadSetDataMapper();
  }

  public static Factory<HeadSetDataMapper> create() {
    return INSTANCE;
  }
}
