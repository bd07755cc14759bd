/*
 * Supplies AudioStatusMapper objects to Dagger through one shared factory object, and each get
 * call builds a brand-new mapper.
 */
package com.daltanor.cherry.core.mapper;

import dagger.internal.Factory;

public final class AudioStatusMapper_Factory implements Factory<AudioStatusMapper> {
  private static final AudioStatusMapper_Factory INSTANCE = new AudioStatusMapper_Factory();

  @Override
  public AudioStatusMapper get() {
    return new AudioStatusMapper();
  }

  public static Factory<AudioStatusMapper> create() {
    return INSTANCE;
  }
}
