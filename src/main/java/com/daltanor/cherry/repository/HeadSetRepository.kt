/*
 * Stores the paired headset through the app database's product DAO, with the mapper converting
 * between the model Product and the stored row in both directions.
 */
package com.daltanor.cherry.repository

import android.content.Context
import androidx.preference.PreferenceManager
import com.daltanor.cherry.model.Product
import com.daltanor.cherry.repository.mapper.HeadSetDataMapper
import com.daltanor.database.AppDb
import javax.inject.Inject

class HeadSetRepository @Inject constructor(val ctx: Context,
                                            private val appDb: AppDb,
                                            private val mapper: HeadSetDataMapper) : IHeadSetRepository{

    /**
     * Paired here means the DAO returns a row that the mapper turns into a non-null Product,
     * whereas productPaired only counts rows.
     */
    override suspend fun isProductPaired(): Boolean  = get() != null


    override suspend fun productPaired(): Boolean = appDb.productDao().count() > 0

    override suspend fun get(): Product? = mapper.transform(appDb.productDao().get())

    override suspend fun addProduct(product: Product): Boolean {
        appDb.productDao().insert(mapper.transform(product))
        return true
    }

    /**
     * Loads the stored row, sets its version and writes it back; with no stored product nothing is
     * written, yet true is still returned.
     */
    override suspend fun updateFirmwareVersion(firmwareVersion: String): Boolean {
        appDb.productDao().get()?.apply {
            this.firmwareVersion = firmwareVersion
        }?.also {
            appDb.productDao().update(it)
        }

        return true
    }

    override suspend fun deleteProduct(): Boolean {
        // Clears the edition preference with a synchronous commit before deleting the product
        // rows.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().remove("edition").commit()
        appDb.productDao().delete()
        return true
    }
}
