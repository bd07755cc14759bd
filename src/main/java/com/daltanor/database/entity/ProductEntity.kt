/*
 * Room row for one product, keyed by id.
 */
package com.daltanor.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wtw_product")
data class ProductEntity(
    @PrimaryKey
    var id: Int,
    var eid: Int = 0,
    var bluetoothName: String,
    var displayName: String,
    var address: String,
    var serialNumber: String,
    var firmwareVersion: String
) {
    /**
     * No-argument constructor giving zero ids and empty strings, for callers that fill fields
     * afterwards.
     */
    constructor() : this(0, 0, "", "", "", "", "")
}
