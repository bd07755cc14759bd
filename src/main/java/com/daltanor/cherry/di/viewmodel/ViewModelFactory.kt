/*
 * Creates ViewModels for ViewModelProvider from a Dagger-injected map of class-to-provider; each
 * create call resolves one provider, then asks it for an instance.
 */
package com.daltanor.cherry.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ViewModelFactory @Inject constructor(
    private val creators: @JvmSuppressWildcards MutableMap<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator = creators[modelClass]
        if (creator == null) {
            // If there is no exact key, take the first entry whose key is modelClass or a subclass
            // of it.
            for ((key, value) in creators) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        requireNotNull(creator) { "Unknown ViewModel class $modelClass" }
        try {
            return creator.get() as T
        } catch (e: Exception) {
            // Any exception from the provider is rethrown wrapped in RuntimeException.
            throw RuntimeException(e)
        }
    }
}
