/*
 * Reports whether a product is paired by wrapping the headset repository's answer in Either.Right;
 * the declared return type rules out a Left result.
 */
package com.daltanor.cherry.ui.main.splash

import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.repository.IHeadSetRepository
import javax.inject.Inject

class GetProductPairedUsecase @Inject constructor(private val repository: IHeadSetRepository) :
    UseCase<Boolean, UseCase.None>() {

    override suspend fun run(params: UseCase.None): Either.Right<Boolean> = Either.Right(repository.isProductPaired())
}
