/*
 * Supplies GetFwUpdateDateUseCase objects built from an Android Context and a PrefRepository.
 * get() resolves both providers, constructs the use case, then applies member injection and
 * returns it. A new use case comes out of every call, while the providers and the injector stay
 * fixed for the factory's lifetime.
 */
package com.daltanor.cherry.ui.main.settings;

import android.content.Context;

import com.daltanor.cherry.repository.PrefRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetFwUpdateDateUseCase_Factory implements Factory<GetFwUpdateDateUseCase> {
  private final MembersInjector<GetFwUpdateDateUseCase> getFwUpdateDateUseCaseMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<PrefRepository> prefRepositoryProvider;

  public GetFwUpdateDateUseCase_Factory(
      MembersInjector<GetFwUpdateDateUseCase> getFwUpdateDateUseCaseMembersInjector,
      Provider<Context> contextProvider, Provider<PrefRepository> prefRepositoryProvider) {
    this.getFwUpdateDateUseCaseMembersInjector = getFwUpdateDateUseCaseMembersInjector;
    this.contextProvider = contextProvider;
    this.prefRepositoryProvider = prefRepositoryProvider;
  }

  @Override
  public GetFwUpdateDateUseCase get() {
    // The Context provider is called before the PrefRepository provider, matching the
    // constructor's parameter order. If the context lookup throws, the repository is never
    // requested.
    return MembersInjectors.injectMembers(getFwUpdateDateUseCaseMembersInjector, new GetFwUpdateDateUseCase(contextProvider.get(), prefRepositoryProvider.get()));
  }

  /**
   * Static constructor wrapper that returns the factory as the Factory interface.
   */
  public static Factory<GetFwUpdateDateUseCase> create(MembersInjector<GetFwUpdateDateUseCase> getFwUpdateDateUseCaseMembersInjector, Provider<Context> contextProvider, Provider<PrefRepository> prefRepositoryProvider) {
    return new GetFwUpdateDateUseCase_Factory(getFwUpdateDateUseCaseMembersInjector, contextProvider, prefRepositoryProvider);
  }
}
