/*
 * Creates the dependency graph the first time appComponent is read, and in onCreate runs the
 * logger setup step and then injects the application's own members from that graph.
 */
package com.daltanor.cherry

import android.app.Application
import com.daltanor.cherry.di.AppModule
import com.daltanor.cherry.di.ApplicationComponent
import com.daltanor.cherry.di.DaggerApplicationComponent

class AndroidApplication : Application() {

    /**
     * Uses no locking, so the first read must happen on a single thread; onCreate reaches it
     * through injectMembers.
     */
    val appComponent: ApplicationComponent by lazy(LazyThreadSafetyMode.NONE) {
        DaggerApplicationComponent.builder().appModule(AppModule(this)).build()
    }

    override fun onCreate() {
        super.onCreate()
        initLogger()
        injectMembers()
    }

    private fun injectMembers() = appComponent.inject(this)

    private fun initLogger() {
    }

    private fun initializeLeakDetection() {
    }
}
