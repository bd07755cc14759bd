/*
 * Wraps the scanner repository's scanResults call, with the argument true, as a use case that
 * takes no parameters and yields a list of products.
 */
package com.daltanor.cherry.ui.main.pair

import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.model.Product
import com.daltanor.cherry.repository.IScannerRepository
import javax.inject.Inject

class GetScanResultsUsecase @Inject constructor(
    private val scannerRepository: IScannerRepository
) :
    UseCase<List<Product>, UseCase.None>() {
    override suspend fun run(params: None) =
        scannerRepository.scanResults(true)
}
