/*
 * Contract for persisting the paired headset product, with suspend functions to read, add, update
 * its firmware version and delete it.
 */
package com.daltanor.cherry.repository

import com.daltanor.cherry.model.Product

interface IHeadSetRepository {
    suspend fun isProductPaired(): Boolean
    suspend fun productPaired(): Boolean
    suspend fun get(): Product?
    suspend fun addProduct(product: Product): Boolean
    suspend fun updateFirmwareVersion(firmwareVersion: String): Boolean
    suspend fun deleteProduct(): Boolean
}
