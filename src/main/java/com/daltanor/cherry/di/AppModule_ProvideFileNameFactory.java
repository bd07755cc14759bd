/*
 * Supplies the String from AppModule.provideFileName to the dependency graph, calling the module
 * method again on each get.
 */
package com.daltanor.cherry.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFileNameFactory implements Factory<String> {
  private final AppModule module;

  /**
   * Only stores the module; nothing is requested until get.
   */
  public AppModule_ProvideFileNameFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // The preferences file name; a null result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideFileName(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shorthand for the constructor.
   */
  public static Factory<String> create(AppModule module) {
    return new AppModule_ProvideFileNameFactory(module);
  }
}
