/*
 * Dagger factory that builds a PrefRepository from a Context and a file name. The file name comes
 * from a String provider, so whichever String binding the graph supplies decides which file the
 * repository uses.
 */
package com.daltanor.cherry.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrefRepository_Factory implements Factory<PrefRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<String> fileNameProvider;

  public PrefRepository_Factory(Provider<Context> contextProvider,
      Provider<String> fileNameProvider) {
    this.contextProvider = contextProvider;
    this.fileNameProvider = fileNameProvider;
  }

  @Override
  public PrefRepository get() {
    // Both providers are resolved anew on each call.
    return new PrefRepository(contextProvider.get(), fileNameProvider.get());
  }

  public static Factory<PrefRepository> create(Provider<Context> contextProvider,
      Provider<String> fileNameProvider) {
    return new PrefRepository_Factory(contextProvider, fileNameProvider);
  }
}
