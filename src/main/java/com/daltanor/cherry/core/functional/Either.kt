package com.daltanor.cherry.core.functional

/**
 * Result of a use case: Left holds the failure, Right the value. Both type parameters are
 * covariant, so Left(failure) and Right(value) fit any Either with a wider type on the other side.
 */
sealed class Either<out L, out R> {
    data class Left<out L>(val a: L) : Either<L, Nothing>()
    data class Right<out R>(val b: R) : Either<Nothing, R>()

    /**
     * Runs fnL on a Left or fnR on a Right and returns what that function returns.
     */
    fun either(fnL: (L) -> Any, fnR: (R) -> Any): Any =
        when (this) {
            is Left -> fnL(a)
            is Right -> fnR(b)
        }
}

/**
 * Applies fn to the value of a Right; a Left is passed on unchanged.
 */
fun <T, L, R> Either<L, R>.map(fn: (R) -> T): Either<L, T> =
    when (this) {
        is Either.Left -> this
        is Either.Right -> Either.Right(fn(b))
    }
