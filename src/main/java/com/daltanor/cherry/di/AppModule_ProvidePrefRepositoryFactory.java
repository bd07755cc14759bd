/*
 * Dagger factory for IPrefRepository. get resolves a Context and a preferences file name from
 * their providers and passes both to AppModule.providePrefRepository, throwing if the module
 * returns null.
 */
package com.daltanor.cherry.di;

import android.content.Context;

import com.daltanor.cherry.repository.IPrefRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePrefRepositoryFactory implements Factory<IPrefRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * The file name comes from a plain String binding in the component, and it is resolved again on
   * every get call.
   */
  private final Provider<String> fileNameProvider;

  public AppModule_ProvidePrefRepositoryFactory(AppModule module,
      Provider<Context> contextProvider, Provider<String> fileNameProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.fileNameProvider = fileNameProvider;
  }

  @Override
  public IPrefRepository get() {
    // The Context is resolved before the file name, and both are handed straight to the module
    // method.
    return Preconditions.checkNotNull(module.providePrefRepository(contextProvider.get(), fileNameProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IPrefRepository> create(AppModule module,
      Provider<Context> contextProvider, Provider<String> fileNameProvider) {
    return new AppModule_ProvidePrefRepositoryFactory(module, contextProvider, fileNameProvider);
  }
}
