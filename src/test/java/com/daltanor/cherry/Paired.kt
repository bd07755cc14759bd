package com.daltanor.cherry

import androidx.preference.PreferenceManager
import androidx.room.Room
import com.daltanor.cherry.host.StandInHeadset
import com.daltanor.cherry.model.Product
import com.daltanor.cherry.repository.HeadSetRepository
import com.daltanor.cherry.repository.mapper.HeadSetDataMapper
import com.daltanor.database.AppDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/**
 * A stand-in headset in range, with Bluetooth and location on, stored as the paired product the
 * way pairing leaves it (the product row and the "edition" preference).
 */
fun pairedHeadset(
    edition: Int = 1, firmware: ByteArray = byteArrayOf(1, 0, 0, 2), battery: Int = 80
): StandInHeadset {
    val app = RuntimeEnvironment.getApplication()
    val headset = StandInHeadset("C0:FF:EE:00:00:01", "Headset", edition, firmware, battery)
    StandInHeadset.enableBluetoothAndLocation(app, headset)
    headset.putInRange(app)
    val product = Product.createDevice(
        0, edition, headset.name, headset.name, headset.address, true, headset.serialNumber,
        headset.firmwareVersion
    )
    withHeadSetRepository { it.addProduct(product) }
    PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("edition", edition).commit()
    return headset
}

/** Runs block with the app's product repository over the app's database file, then closes it. */
fun <T> withHeadSetRepository(block: suspend (HeadSetRepository) -> T): T {
    val app = RuntimeEnvironment.getApplication()
    val db = Room.databaseBuilder(app, AppDb::class.java, "cherry2.db").build()
    return runBlocking(Dispatchers.IO) { block(HeadSetRepository(app, db, HeadSetDataMapper())) }
        .also { db.close() }
}
