/*
 * Dagger factory for IHeadSetRepository. Each get call resolves a Context, an AppDb and a
 * HeadSetDataMapper from their providers and passes them to AppModule.provideHeadSetRepository. A
 * null result is turned into a NullPointerException.
 */
package com.daltanor.cherry.di;

import android.content.Context;

import com.daltanor.cherry.repository.IHeadSetRepository;
import com.daltanor.cherry.repository.mapper.HeadSetDataMapper;
import com.daltanor.database.AppDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideHeadSetRepositoryFactory implements Factory<IHeadSetRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppDb> appDbProvider;

  private final Provider<HeadSetDataMapper> headSetDataMapperProvider;

  public AppModule_ProvideHeadSetRepositoryFactory(AppModule module,
      Provider<Context> contextProvider, Provider<AppDb> appDbProvider,
      Provider<HeadSetDataMapper> headSetDataMapperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appDbProvider = appDbProvider;
    this.headSetDataMapperProvider = headSetDataMapperProvider;
  }

  @Override
  public IHeadSetRepository get() {
    // The arguments are resolved in the order context, database, mapper. The module method runs
    // anew on every call, and this factory stores no repository.
    return Preconditions.checkNotNull(module.provideHeadSetRepository(contextProvider.get(), appDbProvider.get(), headSetDataMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IHeadSetRepository> create(AppModule module,
      Provider<Context> contextProvider, Provider<AppDb> appDbProvider,
      Provider<HeadSetDataMapper> headSetDataMapperProvider) {
    return new AppModule_ProvideHeadSetRepositoryFactory(module, contextProvider, appDbProvider, headSetDataMapperProvider);
  }
}
