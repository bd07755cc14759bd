/*
 * Persists the installing firmware version and the installed date in the named shared preferences
 * file injected through Dagger, passing every read and write to SharedPrefHelper.
 */
package com.daltanor.cherry.repository

import android.content.Context
import com.daltanor.cherry.core.utils.SharedPrefHelper
import com.daltanor.cherry.di.DaggerNames
import javax.inject.Inject
import javax.inject.Named

class PrefRepository @Inject constructor(private val context: Context, @param:Named(DaggerNames.FILE_NAME) private val fileName: String) : IPrefRepository {
    companion object {
        /**
         * Each key is shared by its matching get and save pair, so renaming one leaves previously
         * stored values unreachable.
         */
        private val KEY_INSTALLING_FW_VERSION = "KEY_INSTALLING_FW_VERSION"
        private val KEY_INSTALLED_DATE = "KEY_INSTALLED_DATE"
    }

    /**
     * The helper's result is cast to String, so any other value, null included, throws.
     */
    override fun getInstallingFirmwareVersion(): String =
        SharedPrefHelper.getStringData(fileName, context, KEY_INSTALLING_FW_VERSION) as String


    override fun saveInstallingFirmwareVersion(firmwareVersion: String) =
            SharedPrefHelper.saveData(fileName, context, KEY_INSTALLING_FW_VERSION, firmwareVersion)


    override fun getInstalledDate(): Long = SharedPrefHelper.getLongData(fileName, context, KEY_INSTALLED_DATE)


    override fun saveInstalledDate(date: Long) = SharedPrefHelper.saveData(fileName, context, KEY_INSTALLED_DATE, date)

}
