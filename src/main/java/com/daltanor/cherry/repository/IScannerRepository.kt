/*
 * Contract for a scan that returns found products or a Failure in an Either, optionally limited to
 * devices in pairing mode.
 */
package com.daltanor.cherry.repository

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.model.Product

interface IScannerRepository {
    suspend fun scanResults(pairingModeOnly: Boolean): Either<Failure, List<Product>>
}
