/*
 * Produces GetBTAdapterState instances by constructing each with the Bluetooth repository from its
 * provider and then running field injection on the result.
 */
package com.daltanor.cherry.core.base;

import com.daltanor.cherry.repository.IBTRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetBTAdapterState_Factory implements Factory<GetBTAdapterState> {
  private final MembersInjector<GetBTAdapterState> getBTAdapterStateMembersInjector;

  private final Provider<IBTRepository> btRepositoryProvider;

  public GetBTAdapterState_Factory(
      MembersInjector<GetBTAdapterState> getBTAdapterStateMembersInjector,
      Provider<IBTRepository> btRepositoryProvider) {
    this.getBTAdapterStateMembersInjector = getBTAdapterStateMembersInjector;
    this.btRepositoryProvider = btRepositoryProvider;
  }

  @Override
  public GetBTAdapterState get() {
    // A new object is returned per call; the repository provider is asked once per call, so
    // sharing of the repository depends on that provider's scope.
    return MembersInjectors.injectMembers(getBTAdapterStateMembersInjector, new GetBTAdapterState(btRepositoryProvider.get()));
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static Factory<GetBTAdapterState> create(
      MembersInjector<GetBTAdapterState> getBTAdapterStateMembersInjector,
      Provider<IBTRepository> btRepositoryProvider) {
    return new GetBTAdapterState_Factory(getBTAdapterStateMembersInjector, btRepositoryProvider);
  }
}
