/*
 * Supplies RemoveProductUsecase objects that need both an IDeviceRepository and an
 * IHeadSetRepository. get() resolves the two providers, builds the use case, runs member injection
 * and returns it. The headset repository comes from the field named productRepositoryProvider, so
 * the field names do not match the repository type names.
 */
package com.daltanor.cherry.ui.main.settings;

import com.daltanor.cherry.repository.IDeviceRepository;
import com.daltanor.cherry.repository.IHeadSetRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RemoveProductUsecase_Factory implements Factory<RemoveProductUsecase> {
  private final MembersInjector<RemoveProductUsecase> removeProductUsecaseMembersInjector;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  private final Provider<IHeadSetRepository> productRepositoryProvider;

  public RemoveProductUsecase_Factory(
      MembersInjector<RemoveProductUsecase> removeProductUsecaseMembersInjector,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IHeadSetRepository> productRepositoryProvider) {
    this.removeProductUsecaseMembersInjector = removeProductUsecaseMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public RemoveProductUsecase get() {
    // The device provider is called first and the headset provider second, matching the
    // constructor's parameter order. If the device provider throws, the headset provider is never
    // called. Each call returns a new use case.
    return MembersInjectors.injectMembers(removeProductUsecaseMembersInjector, new RemoveProductUsecase(deviceRepositoryProvider.get(), productRepositoryProvider.get()));
  }

  /**
   * Takes the same three collaborators, in the same order, as the constructor.
   */
  public static Factory<RemoveProductUsecase> create(MembersInjector<RemoveProductUsecase> removeProductUsecaseMembersInjector, Provider<IDeviceRepository> deviceRepositoryProvider, Provider<IHeadSetRepository> productRepositoryProvider) {
    return new RemoveProductUsecase_Factory(removeProductUsecaseMembersInjector, deviceRepositoryProvider, productRepositoryProvider);
  }
}
