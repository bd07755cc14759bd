package com.daltanor.cherry.di;

import android.content.Context;

import com.daltanor.database.AppDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * provideAppDatabase is internal in AppModule, so its JVM name carries the Kotlin module name
 * (app_release).
 */
public final class AppModule_ProvideAppDatabase$app_releaseFactory implements Factory<AppDb> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideAppDatabase$app_releaseFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDb get() {
    // Every call builds a new database handle; the component wraps this factory in DoubleCheck so
    // only one is made. A null result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideAppDatabase$app_release(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppDb> create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideAppDatabase$app_releaseFactory(module, contextProvider);
  }
}
