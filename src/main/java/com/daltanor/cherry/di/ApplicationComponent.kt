/*
 * Dagger singleton component built from AppModule and ViewModelModule. Its inject overloads fill
 * the @Inject fields of the application, the base activity, the pairing and splash screens and the
 * settings screens and fragments.
 */
package com.daltanor.cherry.di

import com.daltanor.cherry.AndroidApplication
import com.daltanor.cherry.core.base.BaseActivity
import com.daltanor.cherry.di.viewmodel.ViewModelModule
import com.daltanor.cherry.ui.main.pair.PairActivity
import com.daltanor.cherry.ui.main.pair.PairFragment
import com.daltanor.cherry.ui.main.settings.CherryProductSettings
import com.daltanor.cherry.ui.main.settings.CherrySettings
import com.daltanor.cherry.ui.main.splash.SplashActivity
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, ViewModelModule::class])
interface ApplicationComponent {
    fun inject(app: AndroidApplication)
    fun inject(baseActivity: BaseActivity)

    // inject into modules : Pairing
    fun inject(pairActivity: PairActivity)
    fun inject(pairFragment: PairFragment)

    // inject into modules: Product
    fun inject(cherryProductSettings: CherryProductSettings)
    fun inject(productFragment: CherryProductSettings.ProductFragment)

    // inject into modules: Settings
    fun inject(settingsFragment: CherrySettings.SettingsFragment)

    fun inject(splashActivity: SplashActivity)
}
