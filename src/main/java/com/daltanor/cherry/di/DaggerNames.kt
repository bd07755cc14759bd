package com.daltanor.cherry.di

/**
 * Holds the list of names used with DaggerInject
 *
 * on a module use as follows e.g. for Value provider
 *     @Named(DaggerNames.FILE_NAME)
 *     @Provides
 *     @Singleton
 *     fun provideFileName() = "CHERRY_PREFS"
 *
 * On Constructor (Service, ViewModel, Activity *):
 *    @Named(DaggerNames.FILE_NAME) val fileName: String
 *
 */

object DaggerNames {
    const val MASTER_GUIDE = "MASTER_GUIDE"
    const val FAQ = "FAQ"
    const val TERMS_OF_SERVICE = "TERMS_OF_SERVICE"
    const val PRIVACY_POLICY = "PRIVACY_POLICY"
    /**
     * This is the qualifier for the preferences file name. Its value only needs to be distinct
     * from the other qualifier names.
     */
    const val FILE_NAME = "FILE_NAME"
}
