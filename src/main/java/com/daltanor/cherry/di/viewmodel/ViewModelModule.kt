/*
 * Dagger module that exposes ViewModelFactory as the ViewModelProvider.Factory and puts four
 * ViewModels into the class-keyed map that the factory reads. Adding another ViewModel needs its
 * own @Binds @IntoMap method with a matching @ViewModelKey here.
 */
package com.daltanor.cherry.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.daltanor.cherry.core.base.BaseActViewModel
import com.daltanor.cherry.ui.main.home.HomeViewModel
import com.daltanor.cherry.ui.main.pair.PairViewModel
import com.daltanor.cherry.ui.main.splash.SplashViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {
    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * BaseActViewModel is registered the same way, so the factory can find it by its exact class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BaseActViewModel::class)
    abstract fun bindsBaseActViewModel(baseActViewModel: BaseActViewModel) : ViewModel

    // binding for view model
    @Binds
    @IntoMap
    @ViewModelKey(HomeViewModel::class)
    abstract fun bindsHomeViewModel(homeViewModel: HomeViewModel) : ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PairViewModel::class)
    abstract fun bindsPairViewModel(pairViewModel: PairViewModel) : ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SplashViewModel::class)
    abstract fun bindsSplashViewModel(splashViewModel: SplashViewModel) : ViewModel
}
