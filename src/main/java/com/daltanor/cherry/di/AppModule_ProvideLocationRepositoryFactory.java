/*
 * Dagger factory that builds the ILocationRepository binding by calling
 * AppModule.provideLocationRepository with the Context resolved on each get call.
 */
package com.daltanor.cherry.di;

import android.content.Context;

import com.daltanor.cherry.repository.ILocationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLocationRepositoryFactory implements Factory<ILocationRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideLocationRepositoryFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ILocationRepository get() {
    // A null return from the module triggers the checkNotNull failure instead of injecting null.
    return Preconditions.checkNotNull(module.provideLocationRepository(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILocationRepository> create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideLocationRepositoryFactory(module, contextProvider);
  }
}
