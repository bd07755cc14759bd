/*
 * Room database over the single product table, exposing its DAO at schema version 1 without
 * exporting a schema file.
 */
package com.daltanor.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.daltanor.database.dao.ProductDao
import com.daltanor.database.entity.ProductEntity

@Database(entities = [ProductEntity::class], version = 1, exportSchema = false)
abstract class AppDb : RoomDatabase() {
    abstract fun productDao(): ProductDao
}
