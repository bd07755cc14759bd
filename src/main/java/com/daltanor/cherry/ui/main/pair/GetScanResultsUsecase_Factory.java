/*
 * Supplies GetScanResultsUsecase objects backed by an IScannerRepository. get() builds the use
 * case from the provider's repository, then runs member injection on it before returning it, and
 * does this on every call.
 */
package com.daltanor.cherry.ui.main.pair;

import com.daltanor.cherry.repository.IScannerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetScanResultsUsecase_Factory implements Factory<GetScanResultsUsecase> {
  private final MembersInjector<GetScanResultsUsecase> getScanResultsUsecaseMembersInjector;

  private final Provider<IScannerRepository> scannerRepositoryProvider;

  public GetScanResultsUsecase_Factory(
      MembersInjector<GetScanResultsUsecase> getScanResultsUsecaseMembersInjector,
      Provider<IScannerRepository> scannerRepositoryProvider) {
    this.getScanResultsUsecaseMembersInjector = getScanResultsUsecaseMembersInjector;
    this.scannerRepositoryProvider = scannerRepositoryProvider;
  }

  @Override
  public GetScanResultsUsecase get() {
    // Every call makes a new use case. The scanner repository is fetched from the provider each
    // time, so sharing depends on how that provider is scoped.
    return MembersInjectors.injectMembers(getScanResultsUsecaseMembersInjector, new GetScanResultsUsecase(scannerRepositoryProvider.get()));
  }

  /**
   * Wraps the constructor and returns the result typed as Factory.
   */
  public static Factory<GetScanResultsUsecase> create(MembersInjector<GetScanResultsUsecase> getScanResultsUsecaseMembersInjector, Provider<IScannerRepository> scannerRepositoryProvider) {
    return new GetScanResultsUsecase_Factory(getScanResultsUsecaseMembersInjector, scannerRepositoryProvider);
  }
}
