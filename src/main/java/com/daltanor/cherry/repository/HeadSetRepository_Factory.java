/*
 * Dagger factory that builds a HeadSetRepository from a Context, the AppDb database and a
 * HeadSetDataMapper. The providers are held until get(), which resolves all three in constructor
 * order and returns a new repository on every call.
 */
package com.daltanor.cherry.repository;

import android.content.Context;

import com.daltanor.cherry.repository.mapper.HeadSetDataMapper;
import com.daltanor.database.AppDb;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeadSetRepository_Factory implements Factory<HeadSetRepository> {
  private final Provider<Context> ctxProvider;

  private final Provider<AppDb> appDbProvider;

  private final Provider<HeadSetDataMapper> dataMapperProvider;

  public HeadSetRepository_Factory(Provider<Context> ctxProvider, Provider<AppDb> appDbProvider,
      Provider<HeadSetDataMapper> dataMapperProvider) {
    this.ctxProvider = ctxProvider;
    this.appDbProvider = appDbProvider;
    this.dataMapperProvider = dataMapperProvider;
  }

  @Override
  public HeadSetRepository get() {
    // The mapper provider may hand back a shared instance, because HeadSetDataMapper is a
    // singleton; the repository itself is always new.
    return new HeadSetRepository(ctxProvider.get(), appDbProvider.get(), dataMapperProvider.get());
  }

  public static Factory<HeadSetRepository> create(Provider<Context> ctxProvider,
      Provider<AppDb> appDbProvider, Provider<HeadSetDataMapper> dataMapperProvider) {
    return new HeadSetRepository_Factory(ctxProvider, appDbProvider, dataMapperProvider);
  }
}
