/*
 * Produces GetBTConnectionState instances, each constructed with a Bluetooth repository obtained
 * from the stored provider and then passed through the members injector.
 */
package com.daltanor.cherry.core.base;

import com.daltanor.cherry.repository.IBTRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetBTConnectionState_Factory implements Factory<GetBTConnectionState> {
  private final MembersInjector<GetBTConnectionState> getBTConnectionStateMembersInjector;

  private final Provider<IBTRepository> btRepositoryProvider;

  public GetBTConnectionState_Factory(
      MembersInjector<GetBTConnectionState> getBTConnectionStateMembersInjector,
      Provider<IBTRepository> btRepositoryProvider) {
    this.getBTConnectionStateMembersInjector = getBTConnectionStateMembersInjector;
    this.btRepositoryProvider = btRepositoryProvider;
  }

  @Override
  public GetBTConnectionState get() {
    // One provider call and one new object per get(); injected fields are set only after the
    // constructor has finished.
    return MembersInjectors.injectMembers(getBTConnectionStateMembersInjector, new GetBTConnectionState(btRepositoryProvider.get()));
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static Factory<GetBTConnectionState> create(
      MembersInjector<GetBTConnectionState> getBTConnectionStateMembersInjector,
      Provider<IBTRepository> btRepositoryProvider) {
    return new GetBTConnectionState_Factory(getBTConnectionStateMembersInjector, btRepositoryProvider);
  }
}
