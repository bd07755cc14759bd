/*
 * Creates ViewModels by reflection, giving each one it builds the application and the Bluetooth
 * and location repositories injected into this factory.
 */
package com.daltanor.cherry.core.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.daltanor.cherry.AndroidApplication
import com.daltanor.cherry.repository.IBTRepository
import com.daltanor.cherry.repository.ILocationRepository

import javax.inject.Inject

class BaseModelFactory @Inject constructor(
    private val application: AndroidApplication,
    private val btRepository: IBTRepository,
    private val locationRepository: ILocationRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class must declare a public constructor with exactly these three parameter
        // types in this order, otherwise getConstructor throws NoSuchMethodException and no model
        // is created.
        return modelClass.getConstructor(
            AndroidApplication::class.java,
            IBTRepository::class.java,
            ILocationRepository::class.java
        )
            .newInstance(application, btRepository, locationRepository)
    }

}
