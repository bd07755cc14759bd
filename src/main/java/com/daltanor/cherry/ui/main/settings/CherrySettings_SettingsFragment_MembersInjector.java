/*
 * Injects six collaborators into an existing CherrySettings.SettingsFragment: status, product,
 * connection-state and internet-connection queries, plus auto-pause and auto-shutoff setters. Each
 * field is written directly from its own provider, once per injectMembers call. The fragment
 * itself is created elsewhere, and this injector only fills its fields.
 */
package com.daltanor.cherry.ui.main.settings;

import com.daltanor.cherry.core.base.GetConnectionState;
import com.daltanor.cherry.ui.main.home.GetAllStatusUsecase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CherrySettings_SettingsFragment_MembersInjector implements MembersInjector<CherrySettings.SettingsFragment> {
  private final Provider<GetAllStatusUsecase> getAllStatusUseCaseProvider;

  private final Provider<SetAutoPauseUsecase> setAutoPauseUseCaseProvider;

  private final Provider<SetAutoShutoffUsecase> setAutoShutOffUseCaseProvider;

  private final Provider<GetConnectionState> getConnectionStateProvider;

  private final Provider<GetProductUsecase> getProductUseCaseProvider;

  private final Provider<GetInternetConnectionUseCase> getInternetConnectionUseCaseProvider;

  public CherrySettings_SettingsFragment_MembersInjector(
      Provider<GetAllStatusUsecase> getAllStatusUseCaseProvider,
      Provider<SetAutoPauseUsecase> setAutoPauseUseCaseProvider,
      Provider<SetAutoShutoffUsecase> setAutoShutOffUseCaseProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<GetProductUsecase> getProductUseCaseProvider,
      Provider<GetInternetConnectionUseCase> getInternetConnectionUseCaseProvider) {
    this.getAllStatusUseCaseProvider = getAllStatusUseCaseProvider;
    this.setAutoPauseUseCaseProvider = setAutoPauseUseCaseProvider;
    this.setAutoShutOffUseCaseProvider = setAutoShutOffUseCaseProvider;
    this.getConnectionStateProvider = getConnectionStateProvider;
    this.getProductUseCaseProvider = getProductUseCaseProvider;
    this.getInternetConnectionUseCaseProvider = getInternetConnectionUseCaseProvider;
  }

  public static MembersInjector<CherrySettings.SettingsFragment> create(
      Provider<GetAllStatusUsecase> getAllStatusUseCaseProvider,
      Provider<SetAutoPauseUsecase> setAutoPauseUseCaseProvider,
      Provider<SetAutoShutoffUsecase> setAutoShutOffUseCaseProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<GetProductUsecase> getProductUseCaseProvider,
      Provider<GetInternetConnectionUseCase> getInternetConnectionUseCaseProvider) {
    return new CherrySettings_SettingsFragment_MembersInjector(getAllStatusUseCaseProvider, setAutoPauseUseCaseProvider, setAutoShutOffUseCaseProvider, getConnectionStateProvider, getProductUseCaseProvider, getInternetConnectionUseCaseProvider);
  }

  @Override
  public void injectMembers(CherrySettings.SettingsFragment instance) {
    // A null target throws before any of the six providers is called, so no dependencies are
    // created for a failed call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run top to bottom. If, say, the product provider throws, the first four fields
    // are already set and getInternetConnectionUseCase is not, leaving the fragment partly
    // injected. All six fields must stay package-visible, with these names, for the direct writes
    // to compile.
    instance.getAllStatusUseCase = getAllStatusUseCaseProvider.get();
    instance.setAutoPauseUseCase = setAutoPauseUseCaseProvider.get();
    instance.setAutoShutOffUseCase = setAutoShutOffUseCaseProvider.get();
    instance.getConnectionState = getConnectionStateProvider.get();
    instance.getProductUseCase = getProductUseCaseProvider.get();
    instance.getInternetConnectionUseCase = getInternetConnectionUseCaseProvider.get();
  }
}
