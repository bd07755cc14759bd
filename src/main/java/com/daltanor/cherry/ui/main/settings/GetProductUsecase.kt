/*
 * Returns the stored product when the repository reports one as paired; otherwise it returns a
 * ProductNotAvailable failure.
 */
package com.daltanor.cherry.ui.main.settings

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.model.Product
import com.daltanor.cherry.repository.IHeadSetRepository

import javax.inject.Inject

class GetProductUsecase @Inject constructor(
    private val repository: IHeadSetRepository,
) :
    UseCase<Product, UseCase.None>() {
    override suspend fun run(params: None): Either<Failure, Product> {
        if (repository.isProductPaired()) {
            // Assumes get returns non-null whenever isProductPaired is true. A null here throws
            // instead of producing a Left.
            return Either.Right(repository.get()!!)
        }

        return Either.Left(Failure.ProductNotAvailable())
    }

}
