package com.daltanor.cherry.repository

import android.bluetooth.BluetoothManager

import com.daltanor.bluetooth.BleScanner
import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.model.Product
import com.daltanor.cherry.repository.mapper.BLEDeviceMapper

import javax.inject.Inject

class BLEScannerRepository @Inject constructor(
    private val bluetoothManager : BluetoothManager,
    bleScanner : BleScanner,
    bleDeviceMapper : BLEDeviceMapper
) : IScannerRepository {

    private val scanner = bleScanner
    private val deviceMapper = bleDeviceMapper

    override suspend fun scanResults(pairingModeOnly: Boolean) : Either<Failure, List<Product>> {

        // A disabled adapter returns Left before any scan is started.
        if (!bluetoothManager.adapter.isEnabled) {
            return Either.Left(Failure.BluetoothAdapterIsNotAvailable())
        }

        // Each scan result maps to one Product, so an empty scan gives Right with an empty list.
        // With pairingModeOnly, products not in pairing mode are left out.
        return Either.Right(
            scanner.scanResults().map { result -> deviceMapper.apply(result) }
                .filter { product -> !pairingModeOnly || product.isPairingMode }
        )


    }


}
