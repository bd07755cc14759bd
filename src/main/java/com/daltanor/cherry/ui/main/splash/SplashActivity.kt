/*
 * Splash screen that asks SplashViewModel whether a controller is paired and routes to
 * HomeActivity or PairActivity. onCreate injects the factory, builds the view model, subscribes to
 * isPaired and then starts the check. Each emitted value launches a short delayed coroutine that
 * opens the next screen and finishes the splash.
 */
package com.daltanor.cherry.ui.main.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.daltanor.cherry.AndroidApplication
import com.daltanor.cherry.R
import com.daltanor.cherry.ui.main.home.HomeActivity
import com.daltanor.cherry.ui.main.pair.PairActivity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity: AppCompatActivity() {
    /**
     * NONE skips locking; the component is read from onCreate on the main thread.
     */
    private val appComponent by lazy(LazyThreadSafetyMode.NONE) {
        (application as AndroidApplication).appComponent
    }
    private lateinit var splashViewModel: SplashViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private var productPairedObserver: Observer<Boolean> = Observer { isProductPaired ->
        GlobalScope.launch(Dispatchers.Main){
            // Waits 500 ms, keeping the splash visible briefly before navigating.
            delay(500)
            // An activity destroyed meanwhile (a rotation) leaves the start to its successor.
            if (isDestroyed) return@launch
            // A null value matches neither branch, so the splash stays on screen.
            if(isProductPaired == true){
                startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
                finish()
            } else if(isProductPaired == false){
                startActivity(Intent(this@SplashActivity, PairActivity::class.java))
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        appComponent.inject(this)
        // Injection on the line above must run first, or reading the lateinit viewModelFactory
        // throws.
        splashViewModel = ViewModelProviders.of(this, viewModelFactory).get(SplashViewModel::class.java)
        splashViewModel.isPaired.observe(this, productPairedObserver)
        splashViewModel.isControllerPaired()
    }
}
