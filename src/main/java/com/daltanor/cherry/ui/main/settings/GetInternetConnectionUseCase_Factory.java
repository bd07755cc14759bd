/*
 * Supplies GetInternetConnectionUseCase objects that need only an Android Context. get() fetches
 * the context, constructs the use case, then runs the members injector before returning it.
 */
package com.daltanor.cherry.ui.main.settings;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetInternetConnectionUseCase_Factory implements Factory<GetInternetConnectionUseCase> {
  private final MembersInjector<GetInternetConnectionUseCase> getInternetConnectionUseCaseMembersInjector;

  private final Provider<Context> contextProvider;

  public GetInternetConnectionUseCase_Factory(
      MembersInjector<GetInternetConnectionUseCase> getInternetConnectionUseCaseMembersInjector,
      Provider<Context> contextProvider) {
    this.getInternetConnectionUseCaseMembersInjector = getInternetConnectionUseCaseMembersInjector;
    this.contextProvider = contextProvider;
  }

  @Override
  public GetInternetConnectionUseCase get() {
    // A fresh use case is created each time. The context it receives is whatever the context
    // provider hands out at that moment.
    return MembersInjectors.injectMembers(getInternetConnectionUseCaseMembersInjector, new GetInternetConnectionUseCase(contextProvider.get()));
  }

  /**
   * Equivalent to the constructor, exposed as a Factory.
   */
  public static Factory<GetInternetConnectionUseCase> create(MembersInjector<GetInternetConnectionUseCase> getInternetConnectionUseCaseMembersInjector, Provider<Context> contextProvider) {
    return new GetInternetConnectionUseCase_Factory(getInternetConnectionUseCaseMembersInjector, contextProvider);
  }
}
