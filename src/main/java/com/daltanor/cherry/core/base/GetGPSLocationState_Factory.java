/*
 * Produces GetGPSLocationState instances backed by the location repository: get() constructs one
 * with the provider's value, then applies the members injector before returning it.
 */
package com.daltanor.cherry.core.base;

import com.daltanor.cherry.repository.ILocationRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetGPSLocationState_Factory implements Factory<GetGPSLocationState> {
  private final MembersInjector<GetGPSLocationState> getGPSLocationStateMembersInjector;

  private final Provider<ILocationRepository> locationRepositoryProvider;

  public GetGPSLocationState_Factory(
      MembersInjector<GetGPSLocationState> getGPSLocationStateMembersInjector,
      Provider<ILocationRepository> locationRepositoryProvider) {
    this.getGPSLocationStateMembersInjector = getGPSLocationStateMembersInjector;
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public GetGPSLocationState get() {
    // One provider call and one new object per get(); injected fields are set only after the
    // constructor has finished.
    return MembersInjectors.injectMembers(getGPSLocationStateMembersInjector, new GetGPSLocationState(locationRepositoryProvider.get()));
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static Factory<GetGPSLocationState> create(
      MembersInjector<GetGPSLocationState> getGPSLocationStateMembersInjector,
      Provider<ILocationRepository> locationRepositoryProvider) {
    return new GetGPSLocationState_Factory(getGPSLocationStateMembersInjector, locationRepositoryProvider);
  }
}
