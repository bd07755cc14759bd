/*
 * Room access to the wtw_product table, used as a one-product store that is inserted, replaced,
 * cleared, read or counted.
 */
package com.daltanor.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.daltanor.database.entity.ProductEntity

@Dao
interface ProductDao {

    /**
     * With the default abort strategy, inserting an existing id throws.
     */
    @Insert
    fun insert(entity: ProductEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(entity: ProductEntity)

    @Query("DELETE FROM wtw_product")
    fun delete()

    /**
     * Returns null when the table is empty; with several rows Room maps only the first.
     */
    @Query("SELECT * FROM wtw_product")
    fun get(): ProductEntity?

    @Query("SELECT COUNT(*) FROM wtw_product")
    fun count(): Int

}
