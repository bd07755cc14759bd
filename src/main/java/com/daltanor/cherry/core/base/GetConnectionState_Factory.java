/*
 * Produces GetConnectionState instances backed by the device repository, constructing each one
 * first and then running the members injector on it.
 */
package com.daltanor.cherry.core.base;

import com.daltanor.cherry.repository.IDeviceRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetConnectionState_Factory implements Factory<GetConnectionState> {
  private final MembersInjector<GetConnectionState> getConnectionStateMembersInjector;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  public GetConnectionState_Factory(
      MembersInjector<GetConnectionState> getConnectionStateMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    this.getConnectionStateMembersInjector = getConnectionStateMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public GetConnectionState get() {
    // One provider call and one new object per get(); injected fields are set only after the
    // constructor has finished.
    return MembersInjectors.injectMembers(getConnectionStateMembersInjector, new GetConnectionState(deviceRepositoryProvider.get()));
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static Factory<GetConnectionState> create(
      MembersInjector<GetConnectionState> getConnectionStateMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new GetConnectionState_Factory(getConnectionStateMembersInjector, deviceRepositoryProvider);
  }
}
